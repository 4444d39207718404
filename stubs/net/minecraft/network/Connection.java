// Stand-in for Minecraft's network Connection: sent packets are printed, received ones applied by the listener.
package net.minecraft.network;

import com.iq200.mixin.ConnectionMixin;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.Packet;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class Connection {
    private static final ConnectionMixin MIXIN = new ConnectionMixin();
    ClientPacketListener listener;

    public void setListener(ClientPacketListener listener) { this.listener = listener; }

    public void send(Packet<?> p) {
        CallbackInfo ci = new CallbackInfo();
        MIXIN.onSend(p, ci);
        if (!ci.isCancelled()) Main.print(("[send] " + p.getClass().getSimpleName() + " " + p).trim());
    }

    @SuppressWarnings("unchecked")
    public void handle(Packet<?> p) {
        CallbackInfo ci = new CallbackInfo();
        MIXIN.onReceive(p, ci);
        if (!ci.isCancelled()) ((Packet<ClientPacketListener>) p).handle(listener);
    }
}
