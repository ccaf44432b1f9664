// Stand-in for Minecraft's ArmorItem.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.component.ItemAttributeModifiers;

public class ArmorItem extends Item {
    private static final int[] BASE_DURABILITY = { 11, 16, 15, 13 };
    private final Holder<ArmorMaterial> material;

    public ArmorItem(Holder<ArmorMaterial> material, EquipmentSlot slot) {
        super(BASE_DURABILITY[3 - slot.index] * material.value().durability(), slot);
        this.material = material;
        ResourceLocation id = ResourceLocation.withDefaultNamespace("armor." + slot.getName());
        // Knockback resistance is added here even at zero; Minecraft adds that modifier only when
        // the material's value is above zero.
        components.put(DataComponents.ATTRIBUTE_MODIFIERS, new ItemAttributeModifiers(List.of(
                new ItemAttributeModifiers.Entry(Attributes.ARMOR, new AttributeModifier(id, getDefense(), AttributeModifier.Operation.ADD_VALUE)),
                new ItemAttributeModifiers.Entry(Attributes.ARMOR_TOUGHNESS, new AttributeModifier(id, getToughness(), AttributeModifier.Operation.ADD_VALUE)),
                new ItemAttributeModifiers.Entry(Attributes.KNOCKBACK_RESISTANCE, new AttributeModifier(id, material.value().knockbackResistance(), AttributeModifier.Operation.ADD_VALUE)))));
    }

    public int getDefense() {
        return material.value().defense()[3 - slot.index];
    }

    public float getToughness() {
        return material.value().toughness();
    }

    public Holder<ArmorMaterial> getMaterial() {
        return material;
    }
}
