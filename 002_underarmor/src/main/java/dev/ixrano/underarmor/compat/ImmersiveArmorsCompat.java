/*
 * Adjusts damage to a server player using Immersive Armors effects on the stacks returned by
 * UnderArmorMod.getAllEquipped. It first counts how many of those stacks carry each effect, then
 * walks the tally. Arrow blocking can cancel projectile damage outright, explosion protection
 * scales explosion damage down once per piece, and bouncing pushes a direct attacker away. Effect
 * values come from private fields read through reflection, and fixed defaults are used when that
 * lookup fails.
 */
package dev.ixrano.underarmor.compat;

import dev.ixrano.underarmor.UnderArmorMod;

import immersive_armors.armor_effects.ArmorEffect;
import immersive_armors.armor_effects.ArrowBlockArmorEffect;
import immersive_armors.armor_effects.BouncingArmorEffect;
import immersive_armors.armor_effects.ExplosionProtectionArmorEffect;
import immersive_armors.item.ExtendedArmorItem;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class ImmersiveArmorsCompat {
    /**
     * Stays null if the static lookup throws, and the damage code then uses its default value
     * instead.
     */
    private static Field arrowChanceField;
    private static Field explosionStrengthField;

    static {
        try {
            arrowChanceField = ArrowBlockArmorEffect.class.getDeclaredField("chance");
            arrowChanceField.setAccessible(true);
            explosionStrengthField = ExplosionProtectionArmorEffect.class.getDeclaredField("strength");
            explosionStrengthField.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the amount unchanged for any entity that is not a ServerPlayer, or when no equipped
     * stack is an ExtendedArmorItem.
     */
    public static float applyDamageModifiers(LivingEntity entity,
            DamageSource source, float amount) {
        if (entity instanceof ServerPlayer player) {
            List<ItemStack> equippedList = UnderArmorMod.getAllEquipped(player);

            // Keyed by the effect objects, so stacks whose materials list equal effects add to one
            // count.
            Map<ArmorEffect, Integer> effectCounts = new HashMap<>();
            for (ItemStack stack : equippedList) {
                if (stack.getItem() instanceof ExtendedArmorItem extendedArmor) {
                    for (ArmorEffect effect : extendedArmor.getExtendedMaterial().getEffects()) {
                        effectCounts.put(effect, effectCounts.getOrDefault(effect, 0) + 1);
                    }
                }
            }

            for (Map.Entry<ArmorEffect, Integer> entry : effectCounts.entrySet()) {
                ArmorEffect effect = entry.getKey();
                int count = entry.getValue();

                if (effect instanceof ArrowBlockArmorEffect) {
                    if (source.is(DamageTypeTags.IS_PROJECTILE)) {
                        try {
                            // The success roll grows with the count. A chance of 0.2 with two
                            // pieces gives 0.4, and five pieces reach 1.0, which blocks every
                            // time.
                            float chance = arrowChanceField != null ? arrowChanceField.getFloat(effect) : 0.2f;
                            if (player.level().getRandom().nextFloat() < chance * count) {
                                player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                                        SoundEvents.SHIELD_BLOCK, SoundSource.PLAYERS,
                                        0.5f, 1.25f);
                                // Returning here skips any effects not yet visited, and HashMap
                                // gives no fixed visiting order.
                                return 0.0f;
                            }
                        } catch (Exception e) {
                            // Ignore
                        }
                    }
                }

                if (effect instanceof ExplosionProtectionArmorEffect) {
                    if (source.is(DamageTypeTags.IS_EXPLOSION)) {
                        try {
                            float strength = explosionStrengthField != null ? explosionStrengthField.getFloat(effect)
                                    : 0.25f;
                            // Applied once per piece, so the reduction compounds. With strength
                            // 0.25 and two pieces, 10 damage becomes 10 × 0.75 × 0.75 = 5.625.
                            for (int i = 0; i < count; i++) {
                                amount *= (1 - strength);
                            }
                        } catch (Exception e) {
                            // Ignore
                        }
                    }
                }

                if (effect instanceof BouncingArmorEffect) {
                    if (source.isDirect()) {
                        Entity attacker = source.getEntity();
                        if (attacker != null) {
                            try {
                                // Looked up on each hit instead of in the static block, and a
                                // failure here only skips the push.
                                Field strengthField = BouncingArmorEffect.class.getDeclaredField("strength");
                                strengthField.setAccessible(true);
                                float strength = strengthField.getFloat(effect);

                                // Points from the player toward the attacker, with a length of
                                // strength times count. Strength 0.5 with two pieces adds a
                                // velocity of 1.0.
                                Vec3 push = attacker.position()
                                        .subtract(player.position())
                                        .normalize()
                                        .scale((double) strength * count);
                                // Added to the attacker's current velocity instead of replacing
                                // it.
                                attacker.setDeltaMovement(attacker.getDeltaMovement().add(push));
                            } catch (Exception e) {
                                // Ignore
                            }
                        }
                    }
                }
            }

            return amount;
        }
        return amount;
    }
}
