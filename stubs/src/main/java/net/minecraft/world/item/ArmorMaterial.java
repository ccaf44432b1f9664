// Stand-in for Minecraft 1.21.1's ArmorMaterial; defense by slot: head, chest, legs, feet.
package net.minecraft.world.item;

public record ArmorMaterial(int[] defense, float toughness, float knockbackResistance, int durability) {}
