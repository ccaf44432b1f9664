// Stand-in for Minecraft's MinecraftServer: a tick ends with the loaders' hooks.
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel();
    private final PlayerList playerList = new PlayerList();

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    /**
     * Ticks only players before the end hooks; Minecraft also ticks levels and posts
     * ServerTickEvent.Pre.
     */
    public void tickServer() {
        for (ServerPlayer player : playerList.getPlayers()) {
            player.tick();
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
