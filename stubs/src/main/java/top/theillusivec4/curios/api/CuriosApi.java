// Stand-in for Curios' CuriosApi.
package top.theillusivec4.curios.api;

import java.util.Arrays;
import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;

import stubs.AccessorySlots;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/**
 * The Optional is never empty. Slots come from AccessorySlots and are filtered by the given ids,
 * and passing no ids keeps all of them.
 */
public class CuriosApi {
    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        return Optional.of(ids -> AccessorySlots.equipped("curios", entity).stream()
                .filter(t -> ids.length == 0 || Arrays.asList(ids).contains(t.getA()))
                .map(t -> new SlotResult(t.getA(), t.getB())).toList());
    }
}
