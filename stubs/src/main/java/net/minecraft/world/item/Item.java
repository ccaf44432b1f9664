// Stand-in for Minecraft's Item.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EquipmentSlot;

public class Item {
    public final int maxDamage;
    public final EquipmentSlot slot;
    final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public Item(int maxDamage, EquipmentSlot slot) {
        this.maxDamage = maxDamage;
        this.slot = slot;
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }
}
