// Stand-in helper for Trinkets, Curios and Accessories: per-entity slots, where the mod's data gives them to players.
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import io.wispforest.accessories.impl.ExpandedSimpleContainer;

import net.minecraft.util.Tuple;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class AccessorySlots {
    /** Per mod: its entity files and its slot files (%s the slot id), as the mod's data lays them out. */
    private static final Map<String, String[]> LAYOUT = Map.of(
            "trinkets", new String[] { "data/trinkets/entities/[^/]+\\.json", "data/trinkets/slots/%s\\.json" },
            "curios", new String[] { "data/[^/]+/curios/entities/[^/]+\\.json", "data/[^/]+/curios/slots/%s\\.json" },
            "accessories", new String[] { "data/[^/]+/accessories/entity/[^/]+\\.json", "data/[^/]+/accessories/slot/%s\\.json" });
    private static final Map<LivingEntity, Map<String, Map<String, SimpleContainer>>> SLOTS = new WeakHashMap<>();

    /** The entity's slots of that mod ("trinkets", "curios" or "accessories") by slot id. */
    public static Map<String, SimpleContainer> of(String mod, LivingEntity entity) {
        return SLOTS.computeIfAbsent(entity, e -> new HashMap<>()).computeIfAbsent(mod, AccessorySlots::load);
    }

    public static List<Tuple<String, ItemStack>> equipped(String mod, LivingEntity entity) {
        List<Tuple<String, ItemStack>> equipped = new ArrayList<>();
        of(mod, entity).forEach((id, slot) -> {
            if (!slot.getItem(0).isEmpty()) equipped.add(new Tuple<>(id, slot.getItem(0)));
        });
        return equipped;
    }

    private static Map<String, SimpleContainer> load(String mod) {
        Map<String, SimpleContainer> slots = new LinkedHashMap<>();
        List<String> files = Data.list("data");
        for (String file : files) {
            if (!file.matches(LAYOUT.get(mod)[0])) continue;
            JsonObject entities = Data.json(file);
            if (!entities.getAsJsonArray("entities").toString().matches(".*\"(minecraft:)?player\".*")) continue;
            for (JsonElement slot : entities.getAsJsonArray("slots")) {
                String definition = String.format(LAYOUT.get(mod)[1], slot.getAsString());
                if (files.stream().anyMatch(f -> f.matches(definition))) {
                    slots.put(slot.getAsString(), new ExpandedSimpleContainer(1));
                }
            }
        }
        return slots;
    }
}
