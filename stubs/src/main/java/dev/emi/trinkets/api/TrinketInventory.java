// Stand-in for Trinkets' (dev.emi) TrinketInventory.
package dev.emi.trinkets.api;

/**
 * Holds no stacks, unlike Trinkets' TrinketInventory, which is an inventory.
 */
public class TrinketInventory {
    private final SlotType slotType;

    public TrinketInventory(SlotType slotType) {
        this.slotType = slotType;
    }

    public SlotType getSlotType() {
        return slotType;
    }
}
