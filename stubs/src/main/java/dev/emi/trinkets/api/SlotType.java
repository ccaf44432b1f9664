// Stand-in for Trinkets' (dev.emi) SlotType.
package dev.emi.trinkets.api;

public class SlotType {
    private final String name;

    public SlotType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
