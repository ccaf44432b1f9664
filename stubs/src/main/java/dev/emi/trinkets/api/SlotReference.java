// Stand-in for Trinkets' (dev.emi) SlotReference.
package dev.emi.trinkets.api;

public record SlotReference(TrinketInventory inventory, int index) {}
