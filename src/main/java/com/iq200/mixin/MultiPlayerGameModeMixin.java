/*
 * Posts a BlockBreakEvent for the position each time the client starts breaking a block. If a
 * listener cancels it, startDestroyBlock returns false at once. None of the vanilla start-destroy
 * steps then run, including the packet to the server.
 */
package com.iq200.mixin;

import com.iq200.heigui.events.BlockBreakEvent;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MultiPlayerGameMode.class)
public class MultiPlayerGameModeMixin {
    @Inject(method = "startDestroyBlock", at = @At("HEAD"), cancellable = true)
    public void onStartDestroyBlock(BlockPos pos, Direction direction, CallbackInfoReturnable<Boolean> cir) {
        if (new BlockBreakEvent(pos).postAndCatch()) cir.setReturnValue(false);
    }
}
