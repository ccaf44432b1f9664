/*
 * Loads the armor-requirement switch into a static flag from a properties file in the loader's
 * config folder, creating the file with the default when the key is missing. Call load before
 * reading the flag; it starts true.
 */
package dev.ixrano.underarmor;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

public class Config {
    public static boolean ENABLE_ARMOR_REQUIREMENTS = true;

    public static void load() {
        Path file = FabricLoader.getInstance().getConfigDir().resolve(UnderArmorMod.MODID + ".properties");
        Properties properties = new Properties();
        try {
            if (Files.exists(file)) {
                try (Reader reader = Files.newBufferedReader(file)) {
                    properties.load(reader);
                }
            }
            // Writing only when the key is absent keeps a user's own value.
            if (!properties.containsKey("enableArmorRequirements")) {
                properties.setProperty("enableArmorRequirements", "true");
                Files.createDirectories(file.getParent());
                try (Writer writer = Files.newBufferedWriter(file)) {
                    properties.store(writer, "If true, requires the player to wear specific under-armor to equip normal armor pieces.");
                }
            }
        } catch (IOException e) {
            UnderArmorMod.LOGGER.error("Could not read or write the config file {}", file, e);
        }
        // Only "true", in any case, enables requirements; e.g. "yes" gives false, while a missing
        // key, as after a failed read, gives true.
        ENABLE_ARMOR_REQUIREMENTS = Boolean.parseBoolean(properties.getProperty("enableArmorRequirements", "true"));
    }
}
