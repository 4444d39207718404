// Stand-in for Minecraft's player Inventory: 36 slots, 0-8 the hotbar.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.item.ItemStack;

/**
 * Only the 36 main slots. Armour and offhand live elsewhere.
 */
public class Inventory {
    public static final int SELECTION_SIZE = 9, INVENTORY_SIZE = 36;
    private final ItemStack[] items = new ItemStack[INVENTORY_SIZE];
    public int selectedSlot;

    public Inventory() { Arrays.fill(items, ItemStack.EMPTY); }

    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }
}
