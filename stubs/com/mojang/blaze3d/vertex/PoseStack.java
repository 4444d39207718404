// Stand-in for Minecraft's PoseStack: translation and uniform scale only.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;

public class PoseStack {
    private final ArrayDeque<Pose> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new Pose(0, 0, 0, 1)); }
    public void pushPose() { Pose p = last(); stack.push(new Pose(p.x, p.y, p.z, p.s)); }
    public void popPose() { stack.pop(); }
    public Pose last() { return stack.peek(); }

    public void translate(double x, double y, double z) {
        Pose p = last();
        p.x += (float) x * p.s; p.y += (float) y * p.s; p.z += (float) z * p.s;
    }

    /**
     * Only x is used; the game scales each axis separately.
     */
    public void scale(float x, float y, float z) { last().s *= x; }

    public static final class Pose {
        private float x, y, z, s;
        Pose(float x, float y, float z, float s) { this.x = x; this.y = y; this.z = z; this.s = s; }
        public float x() { return x; }
        public float y() { return y; }
        public float z() { return z; }
        public float scale() { return s; }
    }
}
