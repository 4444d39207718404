// Stand-in for Minecraft's ServerboundUseItemOnPacket (client to server).
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Only the hit result, unlike Minecraft's packet, which also carries the hand.
 */
public record ServerboundUseItemOnPacket(BlockHitResult hit) implements Packet<ServerGamePacketListener> {
    public String toString() {
        BlockPos p = hit.getBlockPos();
        return p.getX() + " " + p.getY() + " " + p.getZ() + " " + hit.getDirection();
    }
}
