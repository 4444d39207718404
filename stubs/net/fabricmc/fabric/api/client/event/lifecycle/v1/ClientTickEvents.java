// Stand-in for Fabric API's ClientTickEvents (start of the client tick only).
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

public final class ClientTickEvents {
    public static final Event<StartTick> START_CLIENT_TICK = new Event<>(l -> c -> l.forEach(x -> x.onStartTick(c)));
    public interface StartTick { void onStartTick(Minecraft client); }
}
