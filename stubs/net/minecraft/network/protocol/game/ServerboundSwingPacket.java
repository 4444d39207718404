// Stand-in for Minecraft's ServerboundSwingPacket (client to server).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ServerboundSwingPacket implements Packet<ServerGamePacketListener> {
    public String toString() { return ""; }
}
