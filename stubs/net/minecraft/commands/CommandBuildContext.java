// Stand-in for Minecraft's CommandBuildContext (nothing reads it).
package net.minecraft.commands;

public class CommandBuildContext {}
