// Stand-in for Minecraft's Camera: first person at the player's eyes.
package net.minecraft.client;

import com.iq200.mixin.CameraMixin;
import net.minecraft.world.phys.Vec3;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public class Camera {
    private static final CameraMixin MIXIN = new CameraMixin();

    public Vec3 position() {
        CallbackInfoReturnable<Vec3> cir = new CallbackInfoReturnable<>();
        MIXIN.onPosition(cir);
        if (cir.isCancelled()) return cir.getReturnValue();
        Minecraft mc = Minecraft.getInstance();
        return mc.player == null ? Vec3.ZERO : mc.player.getEyePosition(getCameraEntityPartialTicks(mc.deltaTracker));
    }

    public float getCameraEntityPartialTicks(DeltaTracker dt) { return dt.getGameTimeDeltaPartialTick(true); }
}
