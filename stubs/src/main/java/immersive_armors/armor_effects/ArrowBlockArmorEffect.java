// Stand-in for Immersive Armors' ArrowBlockArmorEffect.
package immersive_armors.armor_effects;

public class ArrowBlockArmorEffect extends ArmorEffect {
    private final float chance;

    public ArrowBlockArmorEffect(float chance) {
        this.chance = chance;
    }
}
