// Stand-in for Accessories' AccessoriesCapability.
package io.wispforest.accessories.api;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import io.wispforest.accessories.api.slot.SlotEntryReference;
import io.wispforest.accessories.impl.ExpandedSimpleContainer;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;

import stubs.AccessorySlots;

public class AccessoriesCapability {
    private final LivingEntity entity;

    private AccessoriesCapability(LivingEntity entity) {
        this.entity = entity;
    }

    /**
     * Never empty in this stub, while Accessories returns empty for entities that have no
     * capability.
     */
    public static Optional<AccessoriesCapability> getOptionally(LivingEntity entity) {
        return Optional.of(new AccessoriesCapability(entity));
    }

    public boolean isEquipped(Item item) {
        return !getEquipped(item).isEmpty();
    }

    public List<SlotEntryReference> getEquipped(Item item) {
        return AccessorySlots.equipped("accessories", entity).stream().filter(t -> t.getB().is(item))
                .map(t -> new SlotEntryReference(t.getA(), t.getB())).toList();
    }

    public Map<String, AccessoriesContainer> getContainers() {
        Map<String, AccessoriesContainer> containers = new LinkedHashMap<>();
        AccessorySlots.of("accessories", entity).forEach((id, slot) -> containers.put(id, new AccessoriesContainer((ExpandedSimpleContainer) slot)));
        return containers;
    }
}
