/*
 * Builds a NeoForge config spec holding one boolean, enableArmorRequirements, under the General
 * section, with a default of true.
 */
package dev.ixrano.underarmor;

import net.neoforged.neoforge.common.ModConfigSpec;

public class Config {
    public static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue ENABLE_ARMOR_REQUIREMENTS;

    static {
        BUILDER.push("General");
        ENABLE_ARMOR_REQUIREMENTS = BUILDER.comment("If true, requires the player to wear specific under-armor to equip normal armor pieces.")
            .define("enableArmorRequirements", true);
        BUILDER.pop();
    }

    /**
     * Static fields initialize in textual order, so the static block has defined its value before
     * build() runs.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();
}
