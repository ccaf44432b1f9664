// Stand-in for Mojang's PoseStack: a stack of (uniform) scales, not a renderer's matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<Float> scales = new ArrayDeque<>();

    public PoseStack() {
        scales.push(1f);
    }

    public void pushPose() {
        scales.push(scales.peek());
    }

    public void popPose() {
        scales.pop();
    }

    public void scale(float x, float y, float z) {
        scales.push(scales.pop() * x);
    }

    public float currentScale() {
        return scales.peek();
    }
}
