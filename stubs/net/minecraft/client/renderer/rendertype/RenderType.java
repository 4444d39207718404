// Stand-in for Minecraft's RenderType: a name and the pipeline that draws it.
package net.minecraft.client.renderer.rendertype;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public class RenderType {
    private static final RenderType LINES = create("lines", new RenderPipeline("minecraft:pipeline/lines"));
    private static final RenderType DEBUG_QUADS = create("debug_quads", new RenderPipeline("minecraft:pipeline/debug_quads"));
    private final String name;
    private final RenderPipeline pipeline;

    private RenderType(String name, RenderPipeline pipeline) { this.name = name; this.pipeline = pipeline; }

    public static RenderType lines() { return LINES; }
    public static RenderType debugQuads() { return DEBUG_QUADS; }
    public static RenderType create(String name, RenderPipeline pipeline) { return new RenderType(name, pipeline); }
    public RenderPipeline pipeline() { return pipeline; }
    public String name() { return name; }
}
