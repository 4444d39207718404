// Stand-in for Minecraft's ClientboundTeleportEntityPacket (server to client).
package net.minecraft.network.protocol.game;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.phys.Vec3;

/**
 * Only an id and position, unlike Minecraft's packet, which also carries rotation.
 */
public record ClientboundTeleportEntityPacket(int id, Vec3 pos) implements Packet<ClientPacketListener> {
    public void handle(ClientPacketListener l) { l.handleTeleportEntity(this); }
}
