/*
 * Reads under-armor stacks from an entity's Trinkets component. Its lookups yield pairs, where
 * getA is the slot reference and getB is the stack. Slot queries scan every equipped pair and
 * compare the slot type name against the wanted ids. An absent component yields false, an empty
 * list, or ItemStack.EMPTY.
 */
package dev.ixrano.underarmor;

import dev.emi.trinkets.api.TrinketsApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class TrinketsHelper {

    public static boolean isEquipped(Player player, Item item) {
        return TrinketsApi.getTrinketComponent(player).map(c -> c.isEquipped(item)).orElse(false);
    }

    public static List<ItemStack> getEquipped(Player player, Item item) {
        List<ItemStack> result = new ArrayList<>();
        TrinketsApi.getTrinketComponent(player).ifPresent(c -> {
            // Only the stack half of each pair is kept.
            c.getEquipped(item).forEach(pair -> result.add(pair.getB()));
        });
        return result;
    }

    public static List<ItemStack> getAllEquipped(LivingEntity entity) {
        List<ItemStack> result = new ArrayList<>();
        TrinketsApi.getTrinketComponent(entity).ifPresent(c -> {
            // Pairs whose slot type name is not one of these four ids are dropped. The order of
            // getAllEquipped is kept, not grouped by slot.
            final Set<String> validSlots = Set.of("armor_coif", "gambeson", "leggings", "padded_socks");
            c.getAllEquipped().forEach(pair -> {
                if (validSlots.contains(pair.getA().inventory().getSlotType().getName())) {
                    result.add(pair.getB());
                }
            });
        });
        return result;
    }

    public static ItemStack getEquippedInSlot(LivingEntity entity, String slotId) {
        // The lambda below can only capture effectively final variables, so it stores its result
        // in this holder.
        AtomicReference<ItemStack> result = new AtomicReference<>(ItemStack.EMPTY);
        TrinketsApi.getTrinketComponent(entity).ifPresent(c -> {
            c.getAllEquipped().forEach(pair -> {
                 if (pair.getA().inventory().getSlotType().getName().equals(slotId)) {
                     // Each match overwrites the one before. If the slot holds two stacks, the one
                     // returned is the last in iteration order.
                     result.set(pair.getB());
                 }
            });
        });
        return result.get();
    }
}
