// Stand-in for Minecraft's Enchantment, read from data/<ns>/enchantment/<path>.json.
package net.minecraft.world.item.enchantment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import stubs.Data;

public class Enchantment {
    private static final Map<ResourceLocation, Holder<Enchantment>> LOADED = new HashMap<>();
    private final JsonObject definition;

    private Enchantment(JsonObject definition) {
        this.definition = definition;
    }

    /** The enchantment that the data on the class path defines under this id, or null. */
    public static Holder<Enchantment> byId(ResourceLocation id) {
        return LOADED.computeIfAbsent(id, key -> {
            JsonObject definition = Data.json("data/" + id.getNamespace() + "/enchantment/" + id.getPath() + ".json");
            return definition == null ? null : new Holder<>(new Enchantment(definition), ResourceKey.create(Registries.ENCHANTMENT, id));
        });
    }

    public boolean isSupportedItem(ItemStack stack) {
        // Only a single id or tag is expected here; Minecraft's enchantment data also accepts a
        // list of items.
        String id = definition.get("supported_items").getAsString();
        return id.startsWith("#") ? stack.is(TagKey.create(Registries.ITEM, ResourceLocation.parse(id.substring(1))))
                : ResourceLocation.parse(id).equals(BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }

    public boolean matchingSlot(EquipmentSlot slot) {
        for (JsonElement group : definition.getAsJsonArray("slots")) {
            String name = group.getAsString();
            if (name.equals("any") || name.equals(slot.getName()) || name.equals("armor") && slot.index >= 0 || name.equals("hand") && slot.index < 0) {
                return true;
            }
        }
        return false;
    }
}
