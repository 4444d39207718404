// Stand-in for Minecraft's CauldronBlock.
package net.minecraft.world.level.block;

/**
 * Solid full cube here. Minecraft's cauldron is hollow.
 */
public class CauldronBlock extends Block {
    public CauldronBlock(String id) { super(id); }
}
