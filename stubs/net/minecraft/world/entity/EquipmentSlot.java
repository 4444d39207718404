// Stand-in for Minecraft's EquipmentSlot: only the slot Heigui reads (the main hand is the inventory's).
package net.minecraft.world.entity;

public enum EquipmentSlot { HEAD }
