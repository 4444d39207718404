// Stand-in for Minecraft's Blocks, with the dyed kinds grouped (Blocks.WOOL.lime()) as Heigui names them.
package net.minecraft.world.level.block;

import java.util.function.Function;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class Blocks {
    public static final Block AIR = new Block("air", VoxelShape.EMPTY), STONE = new Block("stone"),
        BEDROCK = new Block("bedrock"), GOLD_BLOCK = new Block("gold_block"), EMERALD_BLOCK = new Block("emerald_block"),
        OAK_PLANKS = new Block("oak_planks"), CHEST = new ChestBlock("chest"), TRAPPED_CHEST = new TrappedChestBlock("trapped_chest"),
        ENDER_CHEST = new EnderChestBlock("ender_chest"), ANVIL = new AnvilBlock("anvil"), STONE_BUTTON = new ButtonBlock("stone_button"),
        LEVER = new LeverBlock("lever"), HOPPER = new HopperBlock("hopper"), DISPENSER = new DispenserBlock("dispenser"),
        DROPPER = new DropperBlock("dropper"), CAULDRON = new CauldronBlock("cauldron");
    public static final Dyed WOOL = new Dyed("wool", Block::new), DYED_TERRACOTTA = new Dyed("terracotta", Block::new),
        CARPET = new Dyed("carpet", CarpetBlock::new);

    /**
     * Unknown names give null here, while Minecraft's block registry falls back to air.
     */
    public static Block byName(String name) { return Block.BY_ID.get(name); }

    // One block kind in the sixteen dye colours, registered as <colour>_<kind>.
    public static final class Dyed {
        private static final String[] COLORS = {"white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray",
            "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black"};
        private final String kind;

        /**
         * Only lime() and blue() are offered, where Minecraft has separate constants such as
         * LIME_WOOL.
         */
        Dyed(String kind, Function<String, Block> make) {
            this.kind = kind;
            for (String color : COLORS) make.apply(color + "_" + kind);
        }

        public Block lime() { return byName("lime_" + kind); }
        public Block blue() { return byName("blue_" + kind); }
    }
}
