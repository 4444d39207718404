// Stand-in for Fabric API's WorldRenderEvents (end of the main world pass only).
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
    public static final Event<EndMain> END_MAIN = new Event<>(l -> c -> l.forEach(x -> x.endMain(c)));
    public interface EndMain { void endMain(WorldRenderContext context); }
}
