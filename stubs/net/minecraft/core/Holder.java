// Stand-in for Minecraft's registry Holder: wraps one registered value.
package net.minecraft.core;

public record Holder<T>(T value) {}
