// Stand-in for Minecraft's ServerboundPlayerActionPacket (client to server).
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.Packet;

public class ServerboundPlayerActionPacket implements Packet<ServerGamePacketListener> {
    public enum Action { START_DESTROY_BLOCK, RELEASE_USE_ITEM }

    private final Action action;
    private final BlockPos pos;

    /**
     * The direction is dropped here, unlike Minecraft, which keeps it in the packet.
     */
    public ServerboundPlayerActionPacket(Action action, BlockPos pos, Direction direction) {
        this.action = action; this.pos = pos;
    }
    public Action getAction() { return action; }
    public BlockPos getPos() { return pos; }
    public String toString() { return action + " " + pos.getX() + " " + pos.getY() + " " + pos.getZ(); }
}
