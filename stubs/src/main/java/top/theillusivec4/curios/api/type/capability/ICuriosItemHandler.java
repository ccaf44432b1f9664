// Stand-in for Curios' ICuriosItemHandler.
package top.theillusivec4.curios.api.type.capability;

import java.util.List;

import net.minecraft.world.item.Item;

import top.theillusivec4.curios.api.SlotResult;

public interface ICuriosItemHandler {
    List<SlotResult> findCurios(String... identifiers);

    default List<SlotResult> findCurios(Item item) {
        return findCurios().stream().filter(r -> r.stack().is(item)).toList();
    }

    default boolean isEquipped(Item item) {
        return !findCurios(item).isEmpty();
    }
}
