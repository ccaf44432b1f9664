/*
 * Routes under-armor queries to exactly one accessory backend, chosen by which mod is loaded.
 * Trinkets is checked first, then Accessories, then Curios, so when several are present only the
 * first is used. With none loaded, each query returns false, a new empty list, or ItemStack.EMPTY.
 * getUnderArmorForSlot first turns an armor equipment slot into an under-armor slot id, then
 * dispatches that id the same way.
 */
package dev.ixrano.underarmor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

public class CrossApiHelper {
    
    /**
     * Any of three mod ids counts as Trinkets being present.
     */
    public static boolean isTrinketsLoaded() {
        return ModList.get().isLoaded("trinkets") || ModList.get().isLoaded("trinkets_updated") || ModList.get().isLoaded("trinkets_updated_again");
    }

    public static boolean isCuriosLoaded() {
        return ModList.get().isLoaded("curios");
    }

    public static boolean isAccessoriesLoaded() {
        return ModList.get().isLoaded("accessories");
    }

    /**
     * The order of these checks sets the backend's priority. If Trinkets and Curios are both
     * loaded, Curios is never queried.
     */
    public static boolean isItemEquipped(Player player, Item item) {
        if (isTrinketsLoaded()) {
            return TrinketsHelper.isEquipped(player, item);
        } else if (isAccessoriesLoaded()) {
            return AccessoriesHelper.isEquipped(player, item);
        } else if (isCuriosLoaded()) {
            return CuriosHelper.isEquipped(player, item);
        }
        return false;
    }

    public static List<ItemStack> getEquippedItems(Player player, Item item) {
        if (isTrinketsLoaded()) {
            return TrinketsHelper.getEquipped(player, item);
        } else if (isAccessoriesLoaded()) {
            return AccessoriesHelper.getEquipped(player, item);
        } else if (isCuriosLoaded()) {
            return CuriosHelper.getEquipped(player, item);
        }
        // A new mutable list is returned, matching what the helpers return.
        return new ArrayList<>();
    }

    public static List<ItemStack> getAllEquipped(LivingEntity entity) {
        if (isTrinketsLoaded()) {
            return TrinketsHelper.getAllEquipped(entity);
        } else if (isAccessoriesLoaded()) {
            return AccessoriesHelper.getAllEquipped(entity);
        } else if (isCuriosLoaded()) {
            return CuriosHelper.getAllEquipped(entity);
        }
        return new ArrayList<>();
    }

    /**
     * Maps each armor slot to its under-armor slot id. For example, CHEST becomes "gambeson",
     * which is then looked up in the chosen backend.
     */
    public static ItemStack getUnderArmorForSlot(LivingEntity entity, EquipmentSlot slot) {
        String identifier = "";
        switch (slot) {
            case HEAD -> identifier = "armor_coif";
            case CHEST -> identifier = "gambeson";
            case LEGS -> identifier = "leggings";
            case FEET -> identifier = "padded_socks";
            // Non-armor slots, such as the hands, return here before any mod check. The initial
            // identifier value therefore never reaches a helper.
            default -> { return ItemStack.EMPTY; }
        }

        if (isTrinketsLoaded()) {
            return TrinketsHelper.getEquippedInSlot(entity, identifier);
        } else if (isAccessoriesLoaded()) {
            return AccessoriesHelper.getEquippedInSlot(entity, identifier);
        } else if (isCuriosLoaded()) {
            return CuriosHelper.getEquippedInSlot(entity, identifier);
        }
        return ItemStack.EMPTY;
    }
}
