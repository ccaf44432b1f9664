/*
 * Adds four per-slot stack fields to HumanoidRenderState and implements
 * UnderArmorRenderStateAccess over them. Each armor EquipmentSlot maps to its own field, and every
 * other slot is ignored.
 */
package dev.ixrano.underarmor.mixin;

import dev.ixrano.underarmor.client.UnderArmorRenderStateAccess;

import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(HumanoidRenderState.class)
public class HumanoidRenderStateMixin implements UnderArmorRenderStateAccess {
    /**
     * Starts as ItemStack.EMPTY, so a state that was never filled reads as empty instead of null.
     */
    @Unique
    private ItemStack underarmormod$headUnderArmor = ItemStack.EMPTY;
    @Unique
    private ItemStack underarmormod$chestUnderArmor = ItemStack.EMPTY;
    @Unique
    private ItemStack underarmormod$legsUnderArmor = ItemStack.EMPTY;
    @Unique
    private ItemStack underarmormod$feetUnderArmor = ItemStack.EMPTY;

    /**
     * Any non-armor slot, such as a hand, yields ItemStack.EMPTY.
     */
    @Override
    public ItemStack underarmormod$getUnderArmor(EquipmentSlot slot) {
        return switch (slot) {
            case HEAD -> underarmormod$headUnderArmor;
            case CHEST -> underarmormod$chestUnderArmor;
            case LEGS -> underarmormod$legsUnderArmor;
            case FEET -> underarmormod$feetUnderArmor;
            default -> ItemStack.EMPTY;
        };
    }

    /**
     * Writes for non-armor slots are silently dropped, and the stack is stored by reference, not
     * copied.
     */
    @Override
    public void underarmormod$setUnderArmor(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case HEAD -> underarmormod$headUnderArmor = stack;
            case CHEST -> underarmormod$chestUnderArmor = stack;
            case LEGS -> underarmormod$legsUnderArmor = stack;
            case FEET -> underarmormod$feetUnderArmor = stack;
        }
    }
}
