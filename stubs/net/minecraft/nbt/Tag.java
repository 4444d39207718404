// Stand-in for Minecraft's NBT Tag: the common type of the tags.
package net.minecraft.nbt;

public interface Tag {}
