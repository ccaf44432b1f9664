// Stand-in for Immersive Armors' wooden, heavy and steampunk pieces.
package immersive_armors;

import immersive_armors.armor_effects.ArrowBlockArmorEffect;
import immersive_armors.armor_effects.BouncingArmorEffect;
import immersive_armors.armor_effects.ExplosionProtectionArmorEffect;
import immersive_armors.item.ExtendedArmorItem;
import immersive_armors.item.ExtendedArmorMaterial;

import java.util.List;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorMaterial;

public class Items {
    static {
        // Registers just three materials, fewer than Immersive Armors has, and their effects only
        // store a number.
        register("wooden", new ExtendedArmorMaterial(new ArmorMaterial(new int[] { 1, 3, 2, 1 }, 0, 0, 6), List.of(new ArrowBlockArmorEffect(0.25f))));
        register("heavy", new ExtendedArmorMaterial(new ArmorMaterial(new int[] { 3, 8, 6, 3 }, 1, 0.1f, 20), List.of(new ExplosionProtectionArmorEffect(0.25f))));
        register("steampunk", new ExtendedArmorMaterial(new ArmorMaterial(new int[] { 2, 6, 5, 2 }, 0, 0, 15), List.of(new BouncingArmorEffect(0.5f))));
    }

    private static void register(String name, ExtendedArmorMaterial material) {
        String[] pieces = { "helmet", "chestplate", "leggings", "boots" };
        EquipmentSlot[] slots = { EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET };
        for (int i = 0; i < 4; i++) {
            net.minecraft.world.item.Items.register("immersive_armors:" + name + "_" + pieces[i], new ExtendedArmorItem(material, slots[i]));
        }
    }
}
