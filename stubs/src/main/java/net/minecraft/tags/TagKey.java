// Stand-in for Minecraft's TagKey: members read from data/<ns>/tags/<registry>/<path>.json.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import stubs.Data;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    private static final Map<TagKey<?>, Set<ResourceLocation>> MEMBERS = new HashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /**
     * Minecraft's TagKey has no contains; here members come from every matching tag file on the
     * class path, with #tags flattened, cached once, unchecked against any registry.
     */
    public boolean contains(ResourceLocation id) {
        return members().contains(id);
    }

    private Set<ResourceLocation> members() {
        Set<ResourceLocation> members = MEMBERS.get(this);
        if (members == null) {
            members = new HashSet<>();
            String file = "data/" + location.getNamespace() + "/tags/" + registry.location().getPath() + "/" + location.getPath() + ".json";
            for (JsonObject tag : Data.jsons(file)) {
                for (JsonElement value : tag.getAsJsonArray("values")) {
                    String id = value.getAsString();
                    if (id.startsWith("#")) {
                        members.addAll(new TagKey<>(registry, ResourceLocation.parse(id.substring(1))).members());
                    } else {
                        members.add(ResourceLocation.parse(id));
                    }
                }
            }
            MEMBERS.put(this, members);
        }
        return members;
    }
}
