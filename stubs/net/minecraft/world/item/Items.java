// Stand-in for Minecraft's Items: those Heigui names plus a few the host hands out.
package net.minecraft.world.item;

public final class Items {
    public static final Item AIR = new Item("air"), STONE = new Item("stone"), BOW = new BowItem("bow"),
        WOODEN_SWORD = new Item("wooden_sword"), IRON_SWORD = new Item("iron_sword"), GOLDEN_SWORD = new Item("golden_sword"),
        DIAMOND_SWORD = new Item("diamond_sword"), LEATHER_HELMET = new Item("leather_helmet"), IRON_HELMET = new Item("iron_helmet"),
        GOLDEN_HELMET = new Item("golden_helmet"), DIAMOND_HELMET = new Item("diamond_helmet"),
        DIAMOND_PICKAXE = new Item("diamond_pickaxe"), DIAMOND_SHOVEL = new Item("diamond_shovel"),
        ENDER_PEARL = new Item("ender_pearl"), PLAYER_HEAD = new Item("player_head");

    /**
     * Unknown names give null here, while Minecraft's item registry falls back to air.
     */
    public static Item byName(String name) { return Item.BY_ID.get(name); }
}
