/*
 * Registers a Tough As Nails player temperature modifier that counts heating-tagged and
 * cooling-tagged stacks among those from UnderArmorMod.getAllEquipped. It shifts the temperature
 * level by one or two steps depending on the net count.
 */
package dev.ixrano.underarmor.compat;

import dev.ixrano.underarmor.UnderArmorMod;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import toughasnails.api.temperature.IPlayerTemperatureModifier;
import toughasnails.api.temperature.TemperatureHelper;
import toughasnails.api.temperature.TemperatureLevel;

public class ToughAsNailsCompat implements IPlayerTemperatureModifier {

    private static final TagKey<Item> HEATING_ARMOR = TagKey.create(Registries.ITEM,
            Identifier.fromNamespaceAndPath("toughasnails", "heating_armor"));
    private static final TagKey<Item> COOLING_ARMOR = TagKey.create(Registries.ITEM,
            Identifier.fromNamespaceAndPath("toughasnails", "cooling_armor"));

    /**
     * Must be called for the modifier to take effect, and each call registers another instance.
     */
    public static void register() {
        TemperatureHelper.registerPlayerTemperatureModifier(new ToughAsNailsCompat());
    }

    @Override
    public TemperatureLevel modify(Player player, TemperatureLevel temperatureLevel) {
        List<ItemStack> equippedList = UnderArmorMod.getAllEquipped(player);

        // Net balance: each heating stack adds one and each cooling stack subtracts one, so a
        // stack in both tags cancels out.
        int change = 0;

        for (ItemStack stack : equippedList) {
            if (stack.isEmpty()) continue;
            if (stack.is(HEATING_ARMOR)) {
                change++;
            }
            if (stack.is(COOLING_ARMOR)) {
                change--;
            }
        }

        // A net of four or more moves the level two steps, and one to three moves it one step. Two
        // heating and one cooling gives 1, which is one level warmer, and a net of zero leaves the
        // level as it is.
        if (change >= 4) {
            return temperatureLevel.increment(2);
        } else if (change > 0) {
            return temperatureLevel.increment(1);
        } else if (change <= -4) {
            return temperatureLevel.decrement(2);
        } else if (change < 0) {
            return temperatureLevel.decrement(1);
        }

        return temperatureLevel;
    }
}
