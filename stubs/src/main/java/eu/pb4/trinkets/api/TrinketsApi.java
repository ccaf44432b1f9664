// Stand-in for Trinkets' (eu.pb4) TrinketsApi.
package eu.pb4.trinkets.api;

import net.minecraft.util.Tuple;
import net.minecraft.world.entity.LivingEntity;

import stubs.AccessorySlots;

public class TrinketsApi {
    public static TrinketAttachment getAttachment(LivingEntity entity) {
        if (AccessorySlots.of("trinkets", entity).isEmpty()) return null;
        return filter -> AccessorySlots.equipped("trinkets", entity).stream().filter(t -> filter.test(t.getB())).map(t -> {
            String[] groupAndSlot = t.getA().split("/");
            return new Tuple<>(new SlotReference(new SlotType(groupAndSlot[0], groupAndSlot[1]), 0), t.getB());
        }).toList();
    }
}
