// Stand-in for Trinkets' (eu.pb4) SlotReference.
package eu.pb4.trinkets.api;

public record SlotReference(SlotType slotType, int index) {}
