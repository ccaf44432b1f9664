/*
 * Lets rendering code read and write a per-slot stack stored on a humanoid render state.
 */
package dev.ixrano.underarmor.client;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public interface UnderArmorRenderStateAccess {
    ItemStack underarmormod$getUnderArmor(EquipmentSlot slot);

    void underarmormod$setUnderArmor(EquipmentSlot slot, ItemStack stack);
}
