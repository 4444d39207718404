// Stand-in for Minecraft's LeverBlock: no collision shape.
package net.minecraft.world.level.block;

import net.minecraft.world.phys.shapes.VoxelShape;

public class LeverBlock extends Block {
    public LeverBlock(String id) { super(id, VoxelShape.EMPTY); }
}
