// Stand-in for Iris's public API: prints each pipeline assignment.
package net.irisshaders.iris.api.v0;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import net.minecraft.client.main.Main;

public final class IrisApi {
    private static final IrisApi INSTANCE = new IrisApi();
    public static IrisApi getInstance() { return INSTANCE; }
    public void assignPipeline(RenderPipeline pipeline, IrisProgram program) { Main.print("[iris] " + pipeline + " -> " + program); }
}
