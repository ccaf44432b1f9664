// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    private final Item item;
    private final Map<DataComponentType<?>, Object> components;
    private int count;
    private int damage;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
        this.components = new HashMap<>(item.components);
    }

    public boolean isEmpty() {
        return item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(TagKey<Item> tag) {
        return tag.contains(BuiltInRegistries.ITEM.getKey(getItem()));
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        components.computeIfAbsent(DataComponents.ENCHANTMENTS, k -> new ItemEnchantments(new LinkedHashMap<>()));
        get(DataComponents.ENCHANTMENTS).levels().put(enchantment, level);
    }

    public boolean isDamageableItem() {
        return item.maxDamage > 0;
    }

    public int getDamageValue() {
        return damage;
    }

    public void hurtAndBreak(int amount, ServerLevel level, LivingEntity entity, Consumer<Item> onBreak) {
        if (!isDamageableItem() || isEmpty() || amount <= 0) return;
        // The full amount is added here; Minecraft first lets enchantments such as Unbreaking
        // reduce it and skips players with infinite materials.
        damage += amount;
        if (damage >= item.maxDamage) {
            count--;
            damage = 0;
            onBreak.accept(item);
        }
    }

    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        // The slot is ignored and breaking does nothing more here; Minecraft also tells the entity
        // that its item in that slot broke.
        hurtAndBreak(amount, entity.level(), entity, item -> {});
    }

    @Override
    public String toString() {
        if (isEmpty()) return "empty";
        String text = item + (isDamageableItem() ? " (durability " + (item.maxDamage - damage) + "/" + item.maxDamage + ")" : "");
        return components.containsKey(DataComponents.ENCHANTMENTS) ? text + " " + get(DataComponents.ENCHANTMENTS).levels() : text;
    }
}
