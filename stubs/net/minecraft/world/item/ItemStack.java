// Stand-in for Minecraft's ItemStack: an item with data components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR);
    private final Item item;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) { this.item = item; }

    public Item getItem() { return item; }
    /**
     * Only air counts as empty, since these stacks have no count; Minecraft's stacks also empty at
     * count zero.
     */
    public boolean isEmpty() { return item == Items.AIR; }
    public Component getHoverName() { return getOrDefault(DataComponents.CUSTOM_NAME, item.getName()); }

    @SuppressWarnings("unchecked")
    public <T> T getOrDefault(DataComponentType<T> type, T fallback) { return (T) components.getOrDefault(type, fallback); }

    public <T> void set(DataComponentType<T> type, T value) { components.put(type, value); }
}
