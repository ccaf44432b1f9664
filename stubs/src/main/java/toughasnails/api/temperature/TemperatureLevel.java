// Stand-in for Tough As Nails' TemperatureLevel.
package toughasnails.api.temperature;

public enum TemperatureLevel {
    ICY, COLD, NEUTRAL, WARM, HOT;

    public TemperatureLevel increment(int amount) {
        return values()[Math.min(Math.max(ordinal() + amount, 0), values().length - 1)];
    }

    public TemperatureLevel decrement(int amount) {
        return increment(-amount);
    }
}
