// Stand-in for Minecraft's scoreboard Objective: the sidebar's, nothing read from it.
package net.minecraft.world.scores;

public class Objective {}
