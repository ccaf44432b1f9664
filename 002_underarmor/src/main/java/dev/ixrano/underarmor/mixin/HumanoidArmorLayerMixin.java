/*
 * Draws the stacks stored on a render state through UnderArmorRenderStateAccess before the armor
 * layer's own submission runs. The state is filled elsewhere, and this mixin only reads it. It
 * reuses the layer's own armor-piece method for each of the four armor slots, so these stacks go
 * through the same path as worn armor, under a slightly shrunken pose that is restored afterwards.
 */
package dev.ixrano.underarmor.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.ixrano.underarmor.client.UnderArmorRenderStateAccess;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(HumanoidArmorLayer.class)
public abstract class HumanoidArmorLayerMixin<S extends HumanoidRenderState, M extends HumanoidModel<S>, A extends HumanoidModel<S>> {

    /**
     * Bound to the layer's own armor-piece method, which the injection calls once per filled slot.
     */
    @Shadow
    protected abstract void renderArmorPiece(PoseStack poseStack, SubmitNodeCollector submitNodeCollector,
            ItemStack stack, EquipmentSlot slot, int packedLight, S state);

    /**
     * Injected at HEAD, so these pieces are submitted before the layer's normal armor for the same
     * state.
     */
    @Inject(method = "submit(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;ILnet/minecraft/client/renderer/entity/state/HumanoidRenderState;FF)V", at = @At("HEAD"))
    private void renderUnderArmor(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int packedLight,
            S humanoidRenderState, float partialTick, float ageInTicks, CallbackInfo ci) {
        if (humanoidRenderState instanceof UnderArmorRenderStateAccess access) {
            poseStack.pushPose();
            // Shrinking by 1% around the pose origin keeps these pieces just inside the regular
            // armor drawn afterwards, so the two do not sit on the same surface.
            poseStack.scale(0.99f, 0.99f, 0.99f);

            ItemStack head = access.underarmormod$getUnderArmor(EquipmentSlot.HEAD);
            // Null and empty stacks are both skipped.
            if (head != null && !head.isEmpty()) {
                renderArmorPiece(poseStack, submitNodeCollector, head, EquipmentSlot.HEAD, packedLight, humanoidRenderState);
            }

            ItemStack chest = access.underarmormod$getUnderArmor(EquipmentSlot.CHEST);
            if (chest != null && !chest.isEmpty()) {
                renderArmorPiece(poseStack, submitNodeCollector, chest, EquipmentSlot.CHEST, packedLight, humanoidRenderState);
            }

            ItemStack legs = access.underarmormod$getUnderArmor(EquipmentSlot.LEGS);
            if (legs != null && !legs.isEmpty()) {
                renderArmorPiece(poseStack, submitNodeCollector, legs, EquipmentSlot.LEGS, packedLight, humanoidRenderState);
            }

            ItemStack feet = access.underarmormod$getUnderArmor(EquipmentSlot.FEET);
            if (feet != null && !feet.isEmpty()) {
                renderArmorPiece(poseStack, submitNodeCollector, feet, EquipmentSlot.FEET, packedLight, humanoidRenderState);
            }

            // Restores the pose so the scale does not carry into the layer's normal armor
            // rendering.
            poseStack.popPose();
        }
    }
}
