// Stand-in for Minecraft's container click kinds, under the name Heigui uses: only the one it sends.
package net.minecraft.world.inventory;

public enum ContainerInput { SWAP }
