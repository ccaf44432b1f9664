// Stand-in for Immersive Armors' BouncingArmorEffect.
package immersive_armors.armor_effects;

public class BouncingArmorEffect extends ArmorEffect {
    private final float strength;

    public BouncingArmorEffect(float strength) {
        this.strength = strength;
    }
}
