// Stand-in for Minecraft's VoxelShape: one box in block-local coordinates, or none.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public class VoxelShape {
    public static final VoxelShape EMPTY = new VoxelShape(null), BLOCK = new VoxelShape(new AABB(0, 0, 0, 1, 1, 1));
    private final AABB box;

    public VoxelShape(AABB box) { this.box = box; }

    public boolean isEmpty() { return box == null; }
    /**
     * Null when empty; Minecraft throws.
     */
    public AABB bounds() { return box; }
}
