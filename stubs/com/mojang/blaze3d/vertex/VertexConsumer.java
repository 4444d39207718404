// Stand-in for Minecraft's VertexConsumer: records the vertices of one buffer (world coordinates).
package com.mojang.blaze3d.vertex;

import java.util.Locale;

public class VertexConsumer {
    private final String type;
    private int count;
    private Integer color;
    private final float[] min = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
    private final float[] max = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};

    public VertexConsumer(String type) { this.type = type; }

    public VertexConsumer addVertex(float x, float y, float z) {
        float[] v = {x, y, z};
        for (int i = 0; i < 3; i++) { min[i] = Math.min(min[i], v[i]); max[i] = Math.max(max[i], v[i]); }
        count++;
        return this;
    }

    /**
     * Keeps only the first colour given; the game takes one per vertex.
     */
    public VertexConsumer setColor(int argb) { if (color == null) color = argb; return this; }
    public VertexConsumer setNormal(float x, float y, float z) { return this; }
    public VertexConsumer setLineWidth(float w) { return this; }

    /** The "[draw]" line. */
    public String describe() {
        if (count == 0) return "[draw] " + type + " 0 vertices";
        return String.format(Locale.ROOT, "[draw] %s %d vertices (%.2f, %.2f, %.2f)-(%.2f, %.2f, %.2f) #%08X",
            type, count, min[0], min[1], min[2], max[0], max[1], max[2], color == null ? -1 : color);
    }
}
