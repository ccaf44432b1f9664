// Stand-in for Minecraft's Holder.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public class Holder<T> {
    private final T value;
    private final ResourceKey<T> key;

    public Holder(T value, ResourceKey<T> key) {
        this.value = value;
        this.key = key;
    }

    public static <T> Holder<T> direct(T value) {
        return new Holder<>(value, null);
    }

    public T value() {
        return value;
    }

    public Optional<ResourceKey<T>> unwrapKey() {
        return Optional.ofNullable(key);
    }

    public boolean is(ResourceKey<T> other) {
        return other.equals(key);
    }

    public boolean is(Holder<T> other) {
        return other.value() == value;
    }

    @Override
    public String toString() {
        // Minecraft's holders print as Direct{…} or Reference{…}; this prints key location or
        // value.
        return key == null ? String.valueOf(value) : key.location().toString();
    }
}
