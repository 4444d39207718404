// Stand-in for Minecraft's ClientboundPlayerInfoUpdatePacket (server to client).
package net.minecraft.network.protocol.game;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.chat.Component;
import java.util.UUID;

/**
 * One player here; Minecraft's packet carries action flags and a list of entries.
 */
public record ClientboundPlayerInfoUpdatePacket(UUID id, String name, Component displayName, int latency) implements Packet<ClientPacketListener> {
    public void handle(ClientPacketListener l) { l.handlePlayerInfoUpdate(this); }
}
