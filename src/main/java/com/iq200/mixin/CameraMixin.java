/*
 * Lets CameraHandler move the camera. Before Camera.position runs, a non-null override position is
 * raised by the local player's eye height and returned instead of the vanilla result. A null
 * override leaves vanilla behaviour untouched.
 */
package com.iq200.mixin;

import com.iq200.heigui.utils.camera.CameraHandler;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Camera.class)
public class CameraMixin {
    @Inject(method = "position", at = @At("HEAD"), cancellable = true)
    public void onPosition(CallbackInfoReturnable<Vec3> cir) {
        // The provider gives the feet position; the camera sits at the eyes.
        Vec3 feet = CameraHandler.INSTANCE.getOverridePosition();
        // getEyeHeight follows the player's current pose, so the raise is smaller while sneaking.
        if (feet != null) cir.setReturnValue(feet.add(0.0, Minecraft.getInstance().player.getEyeHeight(), 0.0));
    }
}
