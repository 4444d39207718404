// Stand-in for Minecraft's BlockState: one state per block here.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;
    private final VoxelShape shape;

    public BlockState(Block block, VoxelShape shape) {
        this.block = block;
        this.shape = shape;
    }

    public Block getBlock() { return block; }
    public boolean is(Block b) { return block == b; }
    public boolean isAir() { return block == Blocks.AIR; }
    /**
     * Ignores level and pos and gives the block's one shape, while Minecraft's shapes vary with
     * state.
     */
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return shape; }
}
