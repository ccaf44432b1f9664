// Stand-in for NeoForge's ConfigurationScreen (nothing is drawn).
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;

public class ConfigurationScreen extends Screen {
    private final ModContainer mod;

    /**
     * The parent is ignored here; NeoForge's screen returns to it.
     */
    public ConfigurationScreen(ModContainer mod, Screen parent) {
        super(Component.translatable("neoforge.configuration.uitext.title"));
        this.mod = mod;
    }

    @Override
    public String toString() {
        return "Configuration of " + mod.getModId() + ": " + mod.getConfigs();
    }
}
