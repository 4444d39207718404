// Stand-in for Minecraft's ClientLevel: blocks by position (air by default), entities by id, the scoreboard.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.scores.Scoreboard;

public class ClientLevel implements BlockGetter {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Scoreboard scoreboard = new Scoreboard();

    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    public void setBlock(BlockPos pos, BlockState state) { blocks.put(pos, state); }
    public boolean hasChunk(int cx, int cz) { return true; }
    public void addEntity(Entity e) { entities.put(e.getId(), e); }
    public Entity getEntity(int id) { return entities.get(id); }
    public Iterable<Entity> entitiesForRendering() { return entities.values(); }
    public Scoreboard getScoreboard() { return scoreboard; }

    public void removeEntity(int id) {
        Entity e = entities.remove(id);
        if (e != null) e.setRemoved();
    }
}
