// Stand-in for Minecraft's KeyboardHandler: keyboard events from the window.
package net.minecraft.client;

import com.iq200.mixin.KeyboardHandlerMixin;
import com.mojang.blaze3d.platform.InputConstants;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class KeyboardHandler {
    private static final KeyboardHandlerMixin MIXIN = new KeyboardHandlerMixin();

    public void keyPress(long window, int key, int scancode, int action, int modifiers) {
        // Updates HELD in place of GLFW's key state, which isKeyDown reads.
        if (action == InputConstants.RELEASE) InputConstants.HELD.remove(key); else InputConstants.HELD.add(key);
        CallbackInfo ci = new CallbackInfo();
        MIXIN.onKeyPress(window, key, scancode, action, modifiers, ci);
        if (ci.isCancelled() || Minecraft.getInstance().screen != null) return;
        InputConstants.Key k = InputConstants.Type.KEYSYM.getOrCreate(key);
        KeyMapping.set(k, action != InputConstants.RELEASE);
        if (action == InputConstants.PRESS) KeyMapping.click(k);
    }
}
