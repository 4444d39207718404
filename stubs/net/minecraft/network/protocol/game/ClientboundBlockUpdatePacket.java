// Stand-in for Minecraft's ClientboundBlockUpdatePacket (server to client).
package net.minecraft.network.protocol.game;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.state.BlockState;

public class ClientboundBlockUpdatePacket implements Packet<ClientPacketListener> {
    private final BlockPos pos;
    private final BlockState state;

    public ClientboundBlockUpdatePacket(BlockPos pos, BlockState state) { this.pos = pos; this.state = state; }
    public BlockPos getPos() { return pos; }
    public BlockState getBlockState() { return state; }
    public void handle(ClientPacketListener l) { l.handleBlockUpdate(this); }
}
