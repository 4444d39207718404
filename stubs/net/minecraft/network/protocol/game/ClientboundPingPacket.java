// Stand-in for Minecraft's ClientboundPingPacket (server to client).
package net.minecraft.network.protocol.game;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.Packet;

public record ClientboundPingPacket(int id) implements Packet<ClientPacketListener> {
    public void handle(ClientPacketListener l) { l.handlePing(this); }
}
