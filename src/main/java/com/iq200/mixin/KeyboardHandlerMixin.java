/*
 * Turns each raw keyboard callback into an InputEvent and posts it before vanilla handling. The
 * event carries the key code as a keysym key and the action value. If a listener cancels the
 * event, the key press never reaches the game.
 */
package com.iq200.mixin;

import com.iq200.heigui.events.InputEvent;
import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.KeyboardHandler;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KeyboardHandler.class)
public class KeyboardHandlerMixin {
    @Inject(method = "keyPress", at = @At("HEAD"), cancellable = true)
    public void onKeyPress(long window, int key, int scancode, int action, int modifiers, CallbackInfo ci) {
        if (new InputEvent(InputConstants.Type.KEYSYM.getOrCreate(key), action).postAndCatch()) ci.cancel();
    }
}
