// Stand-in for Minecraft's ButtonBlock: no collision shape.
package net.minecraft.world.level.block;

import net.minecraft.world.phys.shapes.VoxelShape;

public class ButtonBlock extends Block {
    public ButtonBlock(String id) { super(id, VoxelShape.EMPTY); }
}
