// Stand-in for Minecraft's InventoryMenu: the player's own menu (container id 0).
package net.minecraft.world.inventory;

import java.util.OptionalInt;
import net.minecraft.world.entity.player.Inventory;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu() { super(0); }

    // Menu slots: 0-8 crafting and armour, 9-35 the main inventory, 36-44 the hotbar (inventory 0-8).
    public OptionalInt findSlot(Inventory inventory, int index) {
        if (index < 0 || index >= Inventory.INVENTORY_SIZE) return OptionalInt.empty();
        return OptionalInt.of(index < Inventory.SELECTION_SIZE ? index + 36 : index);
    }

    // The inventory index behind a menu slot of the main inventory or hotbar: findSlot turned back.
    public int inventoryIndex(int slot) { return slot >= 36 ? slot - 36 : slot; }
}
