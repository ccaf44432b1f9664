// Stand-in for Minecraft's (ranged) Attribute.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(double defaultValue, double min, double max) {}
