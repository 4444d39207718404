/*
 * Mouse counterpart of the keyboard hook. Each button callback posts an InputEvent, with the
 * button as a mouse key and its action, before vanilla handling. If a listener cancels the event,
 * the button press is stopped.
 */
package com.iq200.mixin;

import com.iq200.heigui.events.InputEvent;
import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.MouseHandler;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MouseHandler.class)
public class MouseHandlerMixin {
    @Inject(method = "onPress", at = @At("HEAD"), cancellable = true)
    public void onPress(long window, int button, int action, int modifiers, CallbackInfo ci) {
        if (new InputEvent(InputConstants.Type.MOUSE.getOrCreate(button), action).postAndCatch()) ci.cancel();
    }
}
