// Stand-in for Minecraft's Block: an id and a collision shape (full block unless given).
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block {
    static final Map<String, Block> BY_ID = new HashMap<>();
    private final String id;
    private final BlockState state;

    public Block(String id) { this(id, VoxelShape.BLOCK); }

    protected Block(String id, VoxelShape shape) {
        this.id = id;
        state = new BlockState(this, shape);
        BY_ID.put(id, this);
    }

    public BlockState defaultBlockState() { return state; }

    @Override
    public String toString() { return "Block{minecraft:" + id + "}"; }
}
