// Stand-in for Tough As Nails' wool (heating) and leaf (cooling) armour.
package toughasnails.api.item;

import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class TANItems {
    public static final Item[] WOOL_ARMOR = Items.armor("toughasnails:wool", new ArmorMaterial(new int[] { 1, 3, 2, 1 }, 0, 0, 5));
    public static final Item[] LEAF_ARMOR = Items.armor("toughasnails:leaf", new ArmorMaterial(new int[] { 1, 2, 1, 1 }, 0, 0, 4));
}
