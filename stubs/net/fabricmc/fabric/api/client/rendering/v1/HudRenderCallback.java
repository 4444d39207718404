// Stand-in for Fabric API's HudRenderCallback.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;

public interface HudRenderCallback {
    Event<HudRenderCallback> EVENT = new Event<>(l -> (g, t) -> l.forEach(x -> x.onHudRender(g, t)));
    void onHudRender(GuiGraphics graphics, DeltaTracker tickCounter);
}
