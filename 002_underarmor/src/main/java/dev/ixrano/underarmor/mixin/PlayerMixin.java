/*
 * Extends player damage handling to the extra stacks from UnderArmorMod.getAllEquipped. Armor wear
 * also reaches each damageable stack at a quarter rate. When the Immersive Armors mod is loaded,
 * incoming damage first passes through ImmersiveArmorsCompat.
 */
package dev.ixrano.underarmor.mixin;

import dev.ixrano.underarmor.UnderArmorMod;
import dev.ixrano.underarmor.compat.ImmersiveArmorsCompat;

import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class PlayerMixin {

    /**
     * Runs at HEAD without cancelling, so vanilla armor wear still follows.
     */
    @Inject(method = "hurtArmor", at = @At("HEAD"))
    private void hurtUnderArmor(DamageSource damageSource, float damage, CallbackInfo ci) {
        if (damage <= 0) {
            return;
        }
        // A quarter of the damage, at least 1. A damage of 10 gives 2.5, which the cast below
        // truncates to 2, and a damage of 2 gives 0.5, which is raised to 1.
        damage /= 4;
        if (damage < 1) {
            damage = 1;
        }

        if ((Object) this instanceof ServerPlayer player && !player.level().isClientSide()) {
            List<ItemStack> equippedList = UnderArmorMod.getAllEquipped(player);
            for (ItemStack stack : equippedList) {
                if (stack.isDamageableItem()) {
                    // CHEST is reported as the slot for every stack, whatever slot it actually
                    // sits in.
                    stack.hurtAndBreak((int) damage, player, EquipmentSlot.CHEST);
                }
            }
        }
    }

    /**
     * Replaces the amount argument before hurtServer uses it.
     */
    @ModifyVariable(method = "hurtServer", at = @At("HEAD"), argsOnly = true)
    private float applyImmersiveArmorsModifiers(float amount, ServerLevel level, DamageSource source) {
        // Keeps ImmersiveArmorsCompat, which links to that mod's classes, from being used when the
        // mod is absent.
        if (FabricLoader.getInstance().isModLoaded("immersive_armors")) {
            Player player = (Player) (Object) this;
            return ImmersiveArmorsCompat.applyDamageModifiers(player, source, amount);
        }
        return amount;
    }
}
