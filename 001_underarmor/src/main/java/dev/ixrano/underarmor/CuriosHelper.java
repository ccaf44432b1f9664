/*
 * Reads under-armor stacks from an entity's Curios inventory. An absent inventory yields false, a
 * new empty list, or ItemStack.EMPTY. Item lookups call findCurios with the item, and slot lookups
 * call findCurios with a slot identifier string. Stacks are taken from each SlotResult.
 */
package dev.ixrano.underarmor;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public class CuriosHelper {
    
    /**
     * Delegates to the inventory's isEquipped. Returns false when the entity has no Curios
     * inventory.
     */
    public static boolean isEquipped(Player player, Item item) {
        Optional<ICuriosItemHandler> curiosInv = CuriosApi.getCuriosInventory(player);
        if (curiosInv.isPresent()) {
            return curiosInv.get().isEquipped(item);
        }
        return false;
    }

    public static List<ItemStack> getEquipped(Player player, Item item) {
        List<ItemStack> result = new ArrayList<>();
        Optional<ICuriosItemHandler> curiosInv = CuriosApi.getCuriosInventory(player);
        if (curiosInv.isPresent()) {
            // Each SlotResult found for the item adds its stack, in the order findCurios returns
            // them.
            curiosInv.get().findCurios(item).forEach(slotResult -> result.add(slotResult.stack()));
        }
        return result;
    }

    public static List<ItemStack> getAllEquipped(LivingEntity entity) {
        List<ItemStack> result = new ArrayList<>();
        Optional<ICuriosItemHandler> curiosInv = CuriosApi.getCuriosInventory(entity);
        if (curiosInv.isPresent()) {
            final String[] targetSlots = { "armor_coif", "gambeson", "leggings", "padded_socks" };
            for (String slotId : targetSlots) {
                // The lookup runs once per slot id, so the results are grouped in the order of
                // targetSlots. This method adds every returned stack without checking whether it
                // is empty.
                List<SlotResult> slots = curiosInv.get().findCurios(slotId);
                slots.forEach(slotResult -> result.add(slotResult.stack()));
            }
        }
        return result;
    }

    /**
     * Returns the stack of the first result only. Any further results for the same slot id are
     * ignored.
     */
    public static ItemStack getEquippedInSlot(LivingEntity entity, String slotId) {
        Optional<ICuriosItemHandler> curiosInv = CuriosApi.getCuriosInventory(entity);
        if (curiosInv.isPresent()) {
            List<SlotResult> slots = curiosInv.get().findCurios(slotId);
            if (!slots.isEmpty()) {
                return slots.get(0).stack();
            }
        }
        return ItemStack.EMPTY;
    }
}
