// Stand-in for Minecraft's Tuple.
package net.minecraft.util;

/**
 * No setters, unlike Minecraft's.
 */
public class Tuple<A, B> {
    private final A a;
    private final B b;

    public Tuple(A a, B b) {
        this.a = a;
        this.b = b;
    }

    public A getA() {
        return a;
    }

    public B getB() {
        return b;
    }
}
