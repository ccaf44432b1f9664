// Stand-in for Immersive Armors' ArmorEffect.
package immersive_armors.armor_effects;

public abstract class ArmorEffect {
}
