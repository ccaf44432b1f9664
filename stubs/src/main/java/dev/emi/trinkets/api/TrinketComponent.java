// Stand-in for Trinkets' (dev.emi) TrinketComponent.
package dev.emi.trinkets.api;

import java.util.List;

import net.minecraft.util.Tuple;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import stubs.AccessorySlots;

public class TrinketComponent {
    private final LivingEntity entity;

    TrinketComponent(LivingEntity entity) {
        this.entity = entity;
    }

    public boolean isEquipped(Item item) {
        return !getEquipped(item).isEmpty();
    }

    public List<Tuple<SlotReference, ItemStack>> getEquipped(Item item) {
        return getAllEquipped().stream().filter(t -> t.getB().is(item)).toList();
    }

    /**
     * Every reference gets index 0 here, whereas Trinkets numbers each stack of a slot that holds
     * several.
     */
    public List<Tuple<SlotReference, ItemStack>> getAllEquipped() {
        return AccessorySlots.equipped("trinkets", entity).stream()
                .map(t -> new Tuple<>(new SlotReference(new TrinketInventory(new SlotType(t.getA().split("/")[1])), 0), t.getB())).toList();
    }
}
