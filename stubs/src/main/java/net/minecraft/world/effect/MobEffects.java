// Stand-in for Minecraft's MobEffects, under both versions' names.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;

public class MobEffects {
    public static final Holder<MobEffect> SPEED = BuiltInRegistries.MOB_EFFECT.register("speed", new MobEffect());
    public static final Holder<MobEffect> SLOWNESS = BuiltInRegistries.MOB_EFFECT.register("slowness", new MobEffect());
    public static final Holder<MobEffect> MOVEMENT_SPEED = SPEED;
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = SLOWNESS;
}
