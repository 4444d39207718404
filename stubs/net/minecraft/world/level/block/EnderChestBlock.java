// Stand-in for Minecraft's EnderChestBlock.
package net.minecraft.world.level.block;

/**
 * Full-cube collision here. Minecraft's ender chest is smaller than a block.
 */
public class EnderChestBlock extends Block {
    public EnderChestBlock(String id) { super(id); }
}
