// Stand-in for Minecraft's MultiBufferSource: one buffer per getBuffer call, described when the frame ends.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.rendertype.RenderType;

public class MultiBufferSource {
    private final List<VertexConsumer> buffers = new ArrayList<>();

    public VertexConsumer getBuffer(RenderType type) {
        VertexConsumer b = new VertexConsumer(type.name());
        buffers.add(b);
        return b;
    }

    public void endBatch() {
        buffers.forEach(b -> Main.print(b.describe()));
        buffers.clear();
    }
}
