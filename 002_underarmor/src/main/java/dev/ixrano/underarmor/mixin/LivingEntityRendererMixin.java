/*
 * After the living-entity renderer fills a render state, copies into it the stacks that
 * UnderArmorMod.getEquippedInSlot returns for the "head", "chest", "legs" and "feet" names with
 * "underarmor". The armor layer mixin later reads these stacks back through
 * UnderArmorRenderStateAccess.
 */
package dev.ixrano.underarmor.mixin;

import dev.ixrano.underarmor.UnderArmorMod;
import dev.ixrano.underarmor.client.UnderArmorRenderStateAccess;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntityRenderer.class)
public class LivingEntityRendererMixin {
    /**
     * At TAIL, vanilla extraction has already run, so these writes are not overwritten during this
     * extraction.
     */
    @Inject(method = "extractRenderState(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;F)V", at = @At("TAIL"))
    private void extractTrinketsRenderState(LivingEntity entity, LivingEntityRenderState state, float partialTick,
            CallbackInfo ci) {
        // Only render states that carry the mixin fields pass this check, and other states are
        // left untouched.
        if (state instanceof UnderArmorRenderStateAccess access) {
            // All four slots are overwritten on each extraction, so values from an earlier
            // extraction do not persist.
            access.underarmormod$setUnderArmor(EquipmentSlot.HEAD,
                    UnderArmorMod.getEquippedInSlot(entity, "head", "underarmor"));
            access.underarmormod$setUnderArmor(EquipmentSlot.CHEST,
                    UnderArmorMod.getEquippedInSlot(entity, "chest", "underarmor"));
            access.underarmormod$setUnderArmor(EquipmentSlot.LEGS,
                    UnderArmorMod.getEquippedInSlot(entity, "legs", "underarmor"));
            access.underarmormod$setUnderArmor(EquipmentSlot.FEET,
                    UnderArmorMod.getEquippedInSlot(entity, "feet", "underarmor"));
        }
    }
}
