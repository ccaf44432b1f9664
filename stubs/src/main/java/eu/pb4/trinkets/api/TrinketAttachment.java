// Stand-in for Trinkets' (eu.pb4) TrinketAttachment.
package eu.pb4.trinkets.api;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.util.Tuple;
import net.minecraft.world.item.ItemStack;

public interface TrinketAttachment {
    List<Tuple<SlotReference, ItemStack>> getEquipped(Predicate<ItemStack> filter);
}
