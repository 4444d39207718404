// Stand-in for Minecraft's CarpetBlock: 1/16 block high.
package net.minecraft.world.level.block;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public class CarpetBlock extends Block {
    public CarpetBlock(String id) { super(id, new VoxelShape(new AABB(0, 0, 0, 1, 1 / 16.0, 1))); }
}
