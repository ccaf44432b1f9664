// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public class ServerLevel {
    public final List<String> sounds = new ArrayList<>();
    public Random random = new Random();

    public boolean isClientSide() {
        return false;
    }

    public Random getRandom() {
        return random;
    }

    /**
     * Records only id and source; plays nothing, ignores position, volume, pitch.
     */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound.location() + " " + source);
    }
}
