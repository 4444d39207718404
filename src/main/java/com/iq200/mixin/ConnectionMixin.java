/*
 * Routes every packet the connection sends or handles through the event bus, as PacketEvent.Send
 * or PacketEvent.Receive. Each event is posted before the vanilla method body. When postAndCatch
 * reports the event cancelled, the packet is neither sent nor handled.
 */
package com.iq200.mixin;

import com.iq200.heigui.events.PacketEvent;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Connection.class)
public class ConnectionMixin {
    @Inject(method = "send", at = @At("HEAD"), cancellable = true)
    public void onSend(Packet<?> packet, CallbackInfo ci) {
        if (new PacketEvent.Send(packet).postAndCatch()) ci.cancel();
    }

    @Inject(method = "handle", at = @At("HEAD"), cancellable = true)
    public void onReceive(Packet<?> packet, CallbackInfo ci) {
        if (new PacketEvent.Receive(packet).postAndCatch()) ci.cancel();
    }
}
