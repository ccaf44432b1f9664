/*
 * This extends the vanilla pass over an entity's equipment so that enchantments on the stacks
 * returned by CrossApiHelper.getAllEquipped are also fed to the same visitor. It runs on the
 * server side only, after the original loop has finished.
 */
package dev.ixrano.underarmor.mixin;

import dev.ixrano.underarmor.CrossApiHelper;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EnchantmentHelper.class)
public class MixinEnchantmentHelper {

    @Inject(method = "runIterationOnEquipment", at = @At("TAIL"))
    private static void onRunIterationOnEquipment(LivingEntity entity, EnchantmentHelper.EnchantmentInSlotVisitor visitor, CallbackInfo ci) {
        // Client-side levels are skipped, so these extra enchantment effects are applied only on
        // the server.
        if (entity.level().isClientSide()) return;
        
        for (ItemStack stack : CrossApiHelper.getAllEquipped(entity)) {
            if (stack.isEmpty()) continue;
            
            EquipmentSlot slot = entity.getEquipmentSlotForItem(stack);
            if (slot == EquipmentSlot.MAINHAND) {
                // Items without an armor slot are treated as worn on the chest
                slot = EquipmentSlot.CHEST; 
            }
            
            // The visitor gets the chosen slot, so effects that depend on the slot treat the stack
            // as worn there.
            EnchantmentHelper.runIterationOnItem(stack, slot, entity, visitor);
        }
    }
}
