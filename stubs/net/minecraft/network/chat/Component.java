// Stand-in for Minecraft's text Component: plain text, § codes kept.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static Component literal(String text) { return () -> text; }
}
