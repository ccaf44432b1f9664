// Stand-in for Trinkets' (eu.pb4) SlotType.
package eu.pb4.trinkets.api;

public record SlotType(String group, String name) {}
