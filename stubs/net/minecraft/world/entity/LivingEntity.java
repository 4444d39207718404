// Stand-in for Minecraft's LivingEntity: equipment and item use.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.world.item.ItemStack;

public abstract class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private boolean usingItem;
    private int ticksUsingItem;

    protected LivingEntity(String typeName, float width, float height) { super(typeName, width, height); }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    /**
     * Takes no hand here, unlike Minecraft's startUsingItem; the count then grows only through
     * tickUsing.
     */
    public void startUsingItem() {
        usingItem = true;
        ticksUsingItem = 0;
    }

    public void stopUsingItem() {
        usingItem = false;
        ticksUsingItem = 0;
    }

    public boolean isUsingItem() { return usingItem; }
    public int getTicksUsingItem() { return ticksUsingItem; }

    public void tickUsing() {
        if (usingItem) ticksUsingItem++;
    }
}
