// Stand-in for Minecraft's ClientboundSystemChatPacket (server to client).
package net.minecraft.network.protocol.game;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.chat.Component;

public record ClientboundSystemChatPacket(Component content, boolean overlay) implements Packet<ClientPacketListener> {
    public void handle(ClientPacketListener l) { l.handleSystemChat(this); }
}
