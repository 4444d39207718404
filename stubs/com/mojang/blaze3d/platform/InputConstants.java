// Stand-in for Minecraft's InputConstants (GLFW key and mouse-button codes).
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class InputConstants {
    public static final int RELEASE = 0, PRESS = 1, REPEAT = 2;
    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);
    // What GLFW would report as physically held: keys and mouse buttons, kept by the keyboard and mouse handlers.
    public static final Set<Integer> HELD = new HashSet<>();

    /**
     * Reads HELD, where the game asks GLFW for the window's key state.
     */
    public static boolean isKeyDown(int value) { return HELD.contains(value); }

    public enum Type {
        KEYSYM, MOUSE;
        private final Map<Integer, Key> keys = new HashMap<>();
        public Key getOrCreate(int value) { return keys.computeIfAbsent(value, v -> new Key(this, v)); }
    }

    public static final class Key {
        private final Type type;
        private final int value;
        private Key(Type type, int value) { this.type = type; this.value = value; }
        public Type getType() { return type; }
        public int getValue() { return value; }
    }
}
