// Stand-in for Minecraft's ServerboundSetCarriedItemPacket (client to server): the selected hotbar slot.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ServerboundSetCarriedItemPacket(int slot) implements Packet<ServerGamePacketListener> {
    public String toString() { return String.valueOf(slot); }
}
