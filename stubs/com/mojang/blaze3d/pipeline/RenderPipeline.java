// Stand-in for the render pipeline type (named by its location).
package com.mojang.blaze3d.pipeline;

public class RenderPipeline {
    private final String location;
    public RenderPipeline(String location) { this.location = location; }
    public String getLocation() { return location; }
    @Override public String toString() { return location; }
}
