// Stand-in for Immersive Armors' ExtendedArmorMaterial.
package immersive_armors.item;

import immersive_armors.armor_effects.ArmorEffect;

import java.util.List;

import net.minecraft.world.item.ArmorMaterial;

public record ExtendedArmorMaterial(ArmorMaterial material, List<ArmorEffect> effects) {
    public List<ArmorEffect> getEffects() {
        return effects;
    }
}
