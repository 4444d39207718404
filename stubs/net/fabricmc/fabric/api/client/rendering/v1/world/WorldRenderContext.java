// Stand-in for Fabric API's WorldRenderContext; of(...) is how the stand-in game makes one.
package net.fabricmc.fabric.api.client.rendering.v1.world;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;

public interface WorldRenderContext {
    GameRenderer gameRenderer();
    MultiBufferSource consumers();
    PoseStack matrices();

    static WorldRenderContext of(GameRenderer renderer, MultiBufferSource consumers, PoseStack matrices) {
        record Impl(GameRenderer gameRenderer, MultiBufferSource consumers, PoseStack matrices) implements WorldRenderContext {}
        return new Impl(renderer, consumers, matrices);
    }
}
