// Stand-in for Minecraft's ClientboundAddEntityPacket (server to client).
package net.minecraft.network.protocol.game;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

/**
 * Holds the Entity itself, unlike Minecraft's packet, which carries its id, type and position.
 */
public record ClientboundAddEntityPacket(Entity entity) implements Packet<ClientPacketListener> {
    public void handle(ClientPacketListener l) { l.handleAddEntity(this); }
}
