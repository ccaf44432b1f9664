// Stand-in for Trinkets' (dev.emi) TrinketsApi.
package dev.emi.trinkets.api;

import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;

public class TrinketsApi {
    /**
     * Never empty here, unlike Trinkets for entities lacking one.
     */
    public static Optional<TrinketComponent> getTrinketComponent(LivingEntity entity) {
        return Optional.of(new TrinketComponent(entity));
    }
}
