/*
 * Posts an EntityDataUpdateEvent once the client has applied an entity metadata packet. Because
 * the hook runs at the tail, listeners see the entity with its new data already in place. A packet
 * for an entity the client level doesn't know, or one that arrives while no level is loaded, posts
 * nothing.
 */
package com.iq200.mixin;

import com.iq200.heigui.events.EntityDataUpdateEvent;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.world.entity.Entity;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientPacketListener.class)
public class ClientPacketListenerMixin {
    @Inject(method = "handleSetEntityData", at = @At("TAIL"))
    public void onHandleSetEntityData(ClientboundSetEntityDataPacket packet, CallbackInfo ci) {
        Minecraft mc = Minecraft.getInstance();
        Entity entity = mc.level == null ? null : mc.level.getEntity(packet.id());
        if (entity != null) new EntityDataUpdateEvent(entity).postAndCatch();
    }
}
