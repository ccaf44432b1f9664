// Stand-in for Minecraft's Attributes.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;

public class Attributes {
    public static final Holder<Attribute> ARMOR = BuiltInRegistries.ATTRIBUTE.register("armor", new Attribute(0, 0, 30));
    public static final Holder<Attribute> ARMOR_TOUGHNESS = BuiltInRegistries.ATTRIBUTE.register("armor_toughness", new Attribute(0, 0, 20));
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = BuiltInRegistries.ATTRIBUTE.register("knockback_resistance", new Attribute(0, 0, 1));
}
