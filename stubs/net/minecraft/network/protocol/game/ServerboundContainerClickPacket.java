// Stand-in for Minecraft's ServerboundContainerClickPacket (client to server).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.inventory.ContainerInput;

/**
 * Minecraft's packet also carries a state id, the changed slots and the carried item.
 */
public record ServerboundContainerClickPacket(int containerId, int slot, int button, ContainerInput input)
        implements Packet<ServerGamePacketListener> {
    public String toString() { return containerId + " " + slot + " " + button + " " + input; }
}
