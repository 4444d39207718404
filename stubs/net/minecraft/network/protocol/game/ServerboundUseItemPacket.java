// Stand-in for Minecraft's ServerboundUseItemPacket (client to server).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ServerboundUseItemPacket implements Packet<ServerGamePacketListener> {
    public String toString() { return ""; }
}
