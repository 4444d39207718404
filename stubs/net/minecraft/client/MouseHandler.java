// Stand-in for Minecraft's MouseHandler: mouse-button events from the window.
package net.minecraft.client;

import com.iq200.mixin.MouseHandlerMixin;
import com.mojang.blaze3d.platform.InputConstants;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class MouseHandler {
    private static final MouseHandlerMixin MIXIN = new MouseHandlerMixin();

    public void onPress(long window, int button, int action, int modifiers) {
        if (action == InputConstants.RELEASE) InputConstants.HELD.remove(button); else InputConstants.HELD.add(button);
        CallbackInfo ci = new CallbackInfo();
        MIXIN.onPress(window, button, action, modifiers, ci);
        // With a screen open the button goes to the screen (the host's click action), not to the key bindings.
        if (ci.isCancelled() || Minecraft.getInstance().screen != null) return;
        InputConstants.Key k = InputConstants.Type.MOUSE.getOrCreate(button);
        KeyMapping.set(k, action == InputConstants.PRESS);
        if (action == InputConstants.PRESS) KeyMapping.click(k);
    }
}
