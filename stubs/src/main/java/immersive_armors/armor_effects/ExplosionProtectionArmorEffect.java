// Stand-in for Immersive Armors' ExplosionProtectionArmorEffect.
package immersive_armors.armor_effects;

/**
 * Stores strength only; Immersive Armors' effect reduces explosion damage.
 */
public class ExplosionProtectionArmorEffect extends ArmorEffect {
    private final float strength;

    public ExplosionProtectionArmorEffect(float strength) {
        this.strength = strength;
    }
}
