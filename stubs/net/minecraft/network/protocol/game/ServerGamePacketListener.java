// Stand-in for Minecraft's server-side game packet listener: nothing here answers as a server.
package net.minecraft.network.protocol.game;

public interface ServerGamePacketListener {}
