// Stand-in for Tough As Nails' TemperatureHelper.
package toughasnails.api.temperature;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

public class TemperatureHelper {
    private static final List<IPlayerTemperatureModifier> PLAYER_MODIFIERS = new ArrayList<>();

    public static void registerPlayerTemperatureModifier(IPlayerTemperatureModifier modifier) {
        PLAYER_MODIFIERS.add(modifier);
    }

    /** The player's temperature where the surroundings give the level. */
    public static TemperatureLevel getTemperatureForPlayer(Player player, TemperatureLevel level) {
        for (IPlayerTemperatureModifier modifier : PLAYER_MODIFIERS) {
            level = modifier.modify(player, level);
        }
        return level;
    }
}
