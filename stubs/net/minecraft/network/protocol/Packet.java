// Stand-in for Minecraft's Packet: a message applied to the listener T on its receiving side.
package net.minecraft.network.protocol;

public interface Packet<T> {
    /**
     * Empty by default here. In Minecraft, handle is abstract and every packet implements it.
     */
    default void handle(T listener) {}
}
