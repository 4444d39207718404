/*
 * Hooks the right-click use path. Each startUseItem call first posts a PlayerInputEvent.Use with
 * the current hit result and the player's yaw and pitch. The event's result is ignored, so the use
 * always goes ahead. The integer constant 4 inside startUseItem is passed through
 * I4Solver.modifyRightClickDelay, which decides the value actually used.
 */
package com.iq200.mixin;

import com.iq200.heigui.events.PlayerInputEvent;
import com.iq200.heigui.features.impl.floor7.I4Solver;
import net.minecraft.client.Minecraft;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public class MinecraftMixin {
    @Inject(method = "startUseItem", at = @At("HEAD"), cancellable = true)
    public void onStartUseItem(CallbackInfo ci) {
        Minecraft mc = Minecraft.getInstance();
        new PlayerInputEvent.Use(mc.hitResult, mc.player.getYRot(), mc.player.getXRot()).postAndCatch();
    }

    @ModifyConstant(method = "startUseItem", constant = @Constant(intValue = 4))
    public int modifyRightClickDelay(int original) {
        return I4Solver.modifyRightClickDelay(original);
    }
}
