// Stand-in for Tough As Nails' IPlayerTemperatureModifier.
package toughasnails.api.temperature;

import net.minecraft.world.entity.player.Player;

public interface IPlayerTemperatureModifier {
    TemperatureLevel modify(Player player, TemperatureLevel temperatureLevel);
}
