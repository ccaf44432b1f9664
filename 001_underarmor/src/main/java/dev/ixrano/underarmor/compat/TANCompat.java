/*
 * When the Tough As Nails mod is loaded, this builds an implementation of its player temperature
 * modifier interface at runtime through reflection and a dynamic proxy, then registers it with
 * that mod's temperature helper, so none of its API is needed at compile time. The proxy's modify
 * handler counts equipped stacks from CrossApiHelper.getAllEquipped that carry the heating or
 * cooling armor tags, then shifts the incoming temperature level by half of each count. setup is
 * meant to run during common setup. Any failure while looking up classes or registering is caught
 * and printed, and then no modifier is registered.
 */
package dev.ixrano.underarmor.compat;

import dev.ixrano.underarmor.CrossApiHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

public class TANCompat {

    /**
     * These tag keys use the toughasnails namespace. A stack tagged with both counts toward
     * heating and cooling alike, so its effects cancel.
     */
    public static final TagKey<Item> HEATING_ARMOR = ItemTags.create(ResourceLocation.fromNamespaceAndPath("toughasnails", "heating_armor"));
    public static final TagKey<Item> COOLING_ARMOR = ItemTags.create(ResourceLocation.fromNamespaceAndPath("toughasnails", "cooling_armor"));

    public static void setup(FMLCommonSetupEvent event) {
        // Returning here keeps Class.forName from being called on API classes that do not exist
        // without the mod.
        if (!ModList.get().isLoaded("toughasnails"))
            return;

        try {
            Class<?> modifierInterface = Class.forName("toughasnails.api.temperature.IPlayerTemperatureModifier");
            Class<?> helperClass = Class.forName("toughasnails.api.temperature.TemperatureHelper");

            Object proxy = Proxy.newProxyInstance(TANCompat.class.getClassLoader(), new Class<?>[]{modifierInterface},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            // Only modify does real work. The Object methods below get
                            // identity-based answers, and any other interface method returns null.
                            if (method.getName().equals("modify")) {
                                Player player = (Player) args[0];
                                Object tempLevel = args[1];
                                
                                int heatingPieces = 0;
                                int coolingPieces = 0;
                                for (ItemStack stack : CrossApiHelper.getAllEquipped(player)) {
                                    if (stack.is(HEATING_ARMOR))
                                        heatingPieces++;
                                    if (stack.is(COOLING_ARMOR))
                                        coolingPieces++;
                                }

                                // Integer division means every two tagged pieces give one step.
                                // For example, three heating and two cooling pieces give 1 - 1 =
                                // 0, so the level comes back unchanged, while four heating and one
                                // cooling give 2 - 0 = 2.
                                int adjustment = (heatingPieces / 2) - (coolingPieces / 2);
                                if (adjustment != 0) {
                                    // increment is looked up on the level's runtime class and
                                    // called with a possibly negative amount. Its result, like the
                                    // input, is read as an enum constant by name.
                                    Method incrementMethod = tempLevel.getClass().getMethod("increment", int.class);
                                    Object armorAdjTemp = incrementMethod.invoke(tempLevel, adjustment);
                                    
                                    String adjName = ((Enum<?>) armorAdjTemp).name();
                                    String currName = ((Enum<?>) tempLevel).name();
                                    
                                    // If the armor moved the level to HOT from a cooler one, one
                                    // decrement is applied to the shifted level. ICY below gets
                                    // the mirror case with one extra increment.
                                    if (adjName.equals("HOT") && !currName.equals("HOT")) {
                                        Method decrementMethod = tempLevel.getClass().getMethod("decrement", int.class);
                                        return decrementMethod.invoke(armorAdjTemp, 1);
                                    }
                                    
                                    if (adjName.equals("ICY") && !currName.equals("ICY")) {
                                        return incrementMethod.invoke(armorAdjTemp, 1);
                                    }

                                    return armorAdjTemp;
                                }
                                return tempLevel;
                            }
                            if (method.getName().equals("equals")) return proxy == args[0];
                            if (method.getName().equals("hashCode")) return System.identityHashCode(proxy);
                            if (method.getName().equals("toString")) return "UnderArmor TANCompat Proxy";
                            return null;
                        }
                    });

            Method registerMethod = helperClass.getMethod("registerPlayerTemperatureModifier", modifierInterface);
            registerMethod.invoke(null, proxy);
            
            System.out.println("[UnderArmorMod] Successfully injected Tough As Nails temperature compat!");

        } catch (Exception e) {
            System.out.println("[UnderArmorMod] Failed to inject Tough As Nails compat: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
