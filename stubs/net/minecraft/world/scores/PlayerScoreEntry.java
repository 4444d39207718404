// Stand-in for Minecraft's PlayerScoreEntry.
package net.minecraft.world.scores;

public record PlayerScoreEntry(String owner, int value) {}
