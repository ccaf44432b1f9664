// Stand-in for Minecraft's Items.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EquipmentSlot;

public class Items {
    public static final Item AIR = register("air", new Item(0, null));
    private static final Item[] LEATHER = armor("minecraft:leather", new ArmorMaterial(new int[] { 1, 3, 2, 1 }, 0, 0, 5));
    private static final Item[] CHAINMAIL = armor("minecraft:chainmail", new ArmorMaterial(new int[] { 2, 5, 4, 1 }, 0, 0, 15));
    public static final Item LEATHER_HELMET = LEATHER[0];
    public static final Item LEATHER_CHESTPLATE = LEATHER[1];
    public static final Item LEATHER_LEGGINGS = LEATHER[2];
    public static final Item LEATHER_BOOTS = LEATHER[3];
    public static final Item CHAINMAIL_HELMET = CHAINMAIL[0];
    public static final Item CHAINMAIL_CHESTPLATE = CHAINMAIL[1];
    public static final Item CHAINMAIL_LEGGINGS = CHAINMAIL[2];
    public static final Item CHAINMAIL_BOOTS = CHAINMAIL[3];

    static {
        // Registered without fields here, unlike Minecraft's IRON_ and DIAMOND_ constants.
        armor("minecraft:iron", new ArmorMaterial(new int[] { 2, 6, 5, 2 }, 0, 0, 15));
        armor("minecraft:diamond", new ArmorMaterial(new int[] { 3, 8, 6, 3 }, 2, 0, 33));
    }

    public static Item register(String id, Item item) {
        BuiltInRegistries.ITEM.register(id, item);
        return item;
    }

    /** Registers the helmet, chestplate, leggings and boots of a material, named after the given prefix. */
    public static Item[] armor(String prefix, ArmorMaterial material) {
        Holder<ArmorMaterial> holder = Holder.direct(material);
        return new Item[] {
            register(prefix + "_helmet", new ArmorItem(holder, EquipmentSlot.HEAD)),
            register(prefix + "_chestplate", new ArmorItem(holder, EquipmentSlot.CHEST)),
            register(prefix + "_leggings", new ArmorItem(holder, EquipmentSlot.LEGS)),
            register(prefix + "_boots", new ArmorItem(holder, EquipmentSlot.FEET))
        };
    }
}
