// Stand-in for Minecraft's ClientboundSetEntityDataPacket (server to client).
package net.minecraft.network.protocol.game;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.chat.Component;

/**
 * Only a custom name, unlike Minecraft's packet, which carries a list of entity data values.
 */
public record ClientboundSetEntityDataPacket(int id, Component customName) implements Packet<ClientPacketListener> {
    public void handle(ClientPacketListener l) { l.handleSetEntityData(this); }
}
