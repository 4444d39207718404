// Stand-in for Minecraft's KeyMapping: held state and queued clicks per bound key.
package net.minecraft.client;

import com.iq200.mixin.accessors.KeyMappingAccessor;
import com.mojang.blaze3d.platform.InputConstants;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.main.Main;

public class KeyMapping implements KeyMappingAccessor {
    private static final Map<InputConstants.Key, KeyMapping> MAP = new HashMap<>();
    private final String name;
    private final InputConstants.Key key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Key key) {
        this.name = name;
        this.key = key;
        MAP.put(key, this);
    }

    @Override public InputConstants.Key getKey() { return key; }
    public boolean isDown() { return down; }

    public void setDown(boolean down) {
        if (down != this.down) Main.print("[key] " + name + (down ? " down" : " up"));
        this.down = down;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public static void click(InputConstants.Key key) {
        KeyMapping k = MAP.get(key);
        if (k != null) k.clickCount++;
    }

    public static void set(InputConstants.Key key, boolean down) {
        KeyMapping k = MAP.get(key);
        if (k != null) k.setDown(down);
    }

    static void releaseAll() { MAP.values().forEach(k -> k.setDown(false)); }
}
