// Stand-in for Minecraft's ClientboundRemoveEntitiesPacket (server to client).
package net.minecraft.network.protocol.game;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.Packet;

public record ClientboundRemoveEntitiesPacket(int... ids) implements Packet<ClientPacketListener> {
    public void handle(ClientPacketListener l) { l.handleRemoveEntities(this); }
}
