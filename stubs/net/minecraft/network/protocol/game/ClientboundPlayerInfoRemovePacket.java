// Stand-in for Minecraft's ClientboundPlayerInfoRemovePacket (server to client).
package net.minecraft.network.protocol.game;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.Packet;
import java.util.List;
import java.util.UUID;

public record ClientboundPlayerInfoRemovePacket(List<UUID> ids) implements Packet<ClientPacketListener> {
    public void handle(ClientPacketListener l) { l.handlePlayerInfoRemove(this); }
}
