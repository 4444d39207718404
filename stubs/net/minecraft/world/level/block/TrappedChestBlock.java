// Stand-in for Minecraft's TrappedChestBlock.
package net.minecraft.world.level.block;

public class TrappedChestBlock extends ChestBlock {
    public TrappedChestBlock(String id) { super(id); }
}
