// Stand-in for Immersive Armors' ExtendedArmorItem.
package immersive_armors.item;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;

public class ExtendedArmorItem extends ArmorItem {
    private final ExtendedArmorMaterial material;

    /**
     * Takes no Item.Properties, which Minecraft item constructors require.
     */
    public ExtendedArmorItem(ExtendedArmorMaterial material, EquipmentSlot slot) {
        super(Holder.direct(material.material()), slot);
        this.material = material;
    }

    public ExtendedArmorMaterial getExtendedMaterial() {
        return material;
    }
}
