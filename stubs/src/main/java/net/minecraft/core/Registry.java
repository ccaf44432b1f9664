// Stand-in for Minecraft's Registry.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final ResourceKey<Registry<T>> key;
    private final Map<ResourceLocation, Holder<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder<T>> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<Registry<T>> key) {
        this.key = key;
    }

    public Holder<T> register(String id, T value) {
        ResourceLocation location = ResourceLocation.parse(id);
        Holder<T> holder = new Holder<>(value, ResourceKey.create(key, location));
        byId.put(location, holder);
        byValue.put(value, holder);
        return holder;
    }

    public Identifier getKey(T value) {
        Holder<T> holder = byValue.get(value);
        return holder == null ? null : (Identifier) holder.unwrapKey().get().location();
    }

    /**
     * Gives null for an unknown id, where Minecraft's registry returns an empty Optional.
     */
    public Holder<T> getHolder(ResourceLocation id) {
        return byId.get(id);
    }
}
