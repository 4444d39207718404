// Stand-in for Minecraft's Player: inventory, menus, eye height 1.62 (1.27 sneaking).
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    public final InventoryMenu inventoryMenu = new InventoryMenu();
    public AbstractContainerMenu containerMenu = inventoryMenu;

    protected Player(String name) { super(name, 0.6f, 1.8f); }

    public Inventory getInventory() { return inventory; }
    public ItemStack getMainHandItem() { return inventory.getItem(inventory.selectedSlot); }
    public void closeContainer() { containerMenu = inventoryMenu; }

    /**
     * Sneaking lowers only the eyes here; the box stays 1.8 high, unlike Minecraft's 1.5 crouching
     * pose.
     */
    @Override
    public float getEyeHeight() { return isShiftKeyDown() ? 1.27f : 1.62f; }
}
