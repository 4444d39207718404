// Stand-in for Minecraft's AnvilBlock.
package net.minecraft.world.level.block;

/**
 * Full-cube collision here. Minecraft's anvil is narrower.
 */
public class AnvilBlock extends Block {
    public AnvilBlock(String id) { super(id); }
}
