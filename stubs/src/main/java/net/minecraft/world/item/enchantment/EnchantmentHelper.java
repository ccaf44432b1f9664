// Stand-in for Minecraft's EnchantmentHelper.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
    @FunctionalInterface
    public interface EnchantmentInSlotVisitor {
        void accept(Holder<Enchantment> enchantment, int level, ItemStack stack, EquipmentSlot slot);
    }

    public static void runIterationOnEquipment(LivingEntity entity, EnchantmentInSlotVisitor visitor) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            runIterationOnItem(entity.getItemBySlot(slot), slot, entity, visitor);
        }
    }

    public static void runIterationOnItem(ItemStack stack, EquipmentSlot slot, LivingEntity entity, EnchantmentInSlotVisitor visitor) {
        ItemEnchantments enchantments = stack.get(DataComponents.ENCHANTMENTS);
        // Empty stacks are not skipped here, unlike Minecraft, so enchantments kept on a stack
        // broken down to zero still count.
        if (enchantments == null) return;
        enchantments.levels().forEach((enchantment, level) -> {
            if (enchantment.value().matchingSlot(slot)) {
                visitor.accept(enchantment, level, stack, slot);
            }
        });
    }
}
