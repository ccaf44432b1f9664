/*
 * Reads under-armor stacks from an entity's Accessories capability. Each method returns a neutral
 * value when the entity has no capability: false, a new empty list, or ItemStack.EMPTY. Item
 * queries go through the capability's own equip lookups. Slot queries instead read the containers
 * keyed by the four under-armor slot ids and scan their stacks by index.
 */
package dev.ixrano.underarmor;

import io.wispforest.accessories.api.AccessoriesCapability;
import io.wispforest.accessories.api.AccessoriesContainer;
import io.wispforest.accessories.impl.ExpandedSimpleContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class AccessoriesHelper {
    
    /**
     * Returns the capability's own answer for the item, or false when the entity carries no
     * Accessories capability.
     */
    public static boolean isEquipped(Player player, Item item) {
        Optional<AccessoriesCapability> capabilityOpt = AccessoriesCapability.getOptionally(player);
        if (capabilityOpt.isPresent()) {
            return capabilityOpt.get().isEquipped(item);
        }
        return false;
    }

    public static List<ItemStack> getEquipped(Player player, Item item) {
        List<ItemStack> result = new ArrayList<>();
        Optional<AccessoriesCapability> capabilityOpt = AccessoriesCapability.getOptionally(player);
        if (capabilityOpt.isPresent()) {
            // Each slot entry found for the item contributes its stack. The list is built fresh on
            // every call, so callers may change it freely.
            capabilityOpt.get().getEquipped(item).forEach(slotEntry -> result.add(slotEntry.stack()));
        }
        return result;
    }

    public static List<ItemStack> getAllEquipped(LivingEntity entity) {
        List<ItemStack> result = new ArrayList<>();
        Optional<AccessoriesCapability> capabilityOpt = AccessoriesCapability.getOptionally(entity);
        if (capabilityOpt.isPresent()) {
            // The stacks come back grouped in this order, so every coif stack precedes any
            // gambeson stack.
            final String[] targetSlots = { "armor_coif", "gambeson", "leggings", "padded_socks" };
            Map<String, AccessoriesContainer> containers = capabilityOpt.get().getContainers();
            for (String slotId : targetSlots) {
                AccessoriesContainer container = containers.get(slotId);
                // A slot id that has no container on this entity adds nothing, and the loop goes
                // on to the next id.
                if (container == null) continue;

                ExpandedSimpleContainer accs = container.getAccessories();
                for (int i = 0; i < accs.getContainerSize(); i++) {
                    ItemStack stack = accs.getItem(i);
                    // Empty stacks are skipped. For example, a container of size 3 with only index
                    // 1 filled adds one stack.
                    if (!stack.isEmpty()) {
                        result.add(stack);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Scans from index 0 and returns the first non-empty stack. Any later stacks in the same
     * container are ignored.
     */
    public static ItemStack getEquippedInSlot(LivingEntity entity, String slotId) {
        Optional<AccessoriesCapability> capabilityOpt = AccessoriesCapability.getOptionally(entity);
        if (capabilityOpt.isPresent()) {
            AccessoriesContainer container = capabilityOpt.get().getContainers().get(slotId);
            if (container != null) {
                ExpandedSimpleContainer accs = container.getAccessories();
                for (int i = 0; i < accs.getContainerSize(); i++) {
                    ItemStack stack = accs.getItem(i);
                    if (!stack.isEmpty()) {
                        return stack;
                    }
                }
            }
        }
        // Reached when the capability or the container is missing, or when every stack in the
        // container is empty.
        return ItemStack.EMPTY;
    }
}
