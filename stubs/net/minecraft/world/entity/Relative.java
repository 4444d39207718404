// Stand-in for Minecraft's Relative: the fields of a position packet given as offsets.
package net.minecraft.world.entity;

/**
 * Minecraft's Relative also has the delta and ROTATE_DELTA flags.
 */
public enum Relative { X, Y, Z, Y_ROT, X_ROT }
