// Stand-in for Minecraft's HopperBlock.
package net.minecraft.world.level.block;

/**
 * Full-cube collision here. Minecraft's hopper is funnel-shaped.
 */
public class HopperBlock extends Block {
    public HopperBlock(String id) { super(id); }
}
