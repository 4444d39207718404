// Stand-in for Minecraft's ClientPacketListener: applies received packets to the client world and keeps the tab list.
package net.minecraft.client.multiplayer;

import com.iq200.mixin.ClientPacketListenerMixin;
import com.mojang.authlib.GameProfile;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.PositionMoveRotation;
import net.minecraft.world.phys.Vec3;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class ClientPacketListener {
    private static final ClientPacketListenerMixin MIXIN = new ClientPacketListenerMixin();
    private final Connection connection;
    private final Map<UUID, PlayerInfo> players = new LinkedHashMap<>();

    public ClientPacketListener(Connection connection) {
        this.connection = connection;
        connection.setListener(this);
    }

    public void send(Packet<?> p) { connection.send(p); }
    public Collection<PlayerInfo> getListedOnlinePlayers() { return players.values(); }
    public PlayerInfo getPlayerInfo(UUID id) { return players.get(id); }
    private static ClientLevel level() { return Minecraft.getInstance().level; }

    public void handlePing(ClientboundPingPacket p) {}

    public void handleSystemChat(ClientboundSystemChatPacket p) {
        ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(p.content(), p.overlay());
        if (!p.overlay()) Minecraft.getInstance().gui.getChat().addMessage(p.content());
    }

    public void handleBlockUpdate(ClientboundBlockUpdatePacket p) { level().setBlock(p.getPos(), p.getBlockState()); }

    public void handleMovePlayer(ClientboundPlayerPositionPacket p) {
        LocalPlayer player = Minecraft.getInstance().player;
        PositionMoveRotation to = PositionMoveRotation.calculateAbsolute(PositionMoveRotation.of(player), p.change(), p.relatives());
        player.setPos(to.position().x, to.position().y, to.position().z);
        player.setDeltaMovement(to.deltaMovement());
        player.setYRot(to.yRot());
        player.setXRot(to.xRot());
    }

    public void handleSetEntityData(ClientboundSetEntityDataPacket p) {
        Entity e = level().getEntity(p.id());
        if (e != null) e.setCustomName(p.customName());
        MIXIN.onHandleSetEntityData(p, new CallbackInfo());
    }

    public void handleAddEntity(ClientboundAddEntityPacket p) {
        // Placed on arrival: its previous position is where it arrives, not the origin.
        p.entity().setOldPosAndRot();
        level().addEntity(p.entity());
        ClientEntityEvents.ENTITY_LOAD.invoker().onLoad(p.entity(), level());
    }

    public void handleTeleportEntity(ClientboundTeleportEntityPacket p) {
        Entity e = level().getEntity(p.id());
        if (e != null) e.setPos(p.pos().x, p.pos().y, p.pos().z);
    }

    public void handleRemoveEntities(ClientboundRemoveEntitiesPacket p) {
        for (int id : p.ids()) level().removeEntity(id);
    }

    public void handlePlayerInfoUpdate(ClientboundPlayerInfoUpdatePacket p) {
        PlayerInfo info = players.computeIfAbsent(p.id(), id -> new PlayerInfo(new GameProfile(id, p.name())));
        info.displayName = p.displayName();
        info.latency = p.latency();
    }

    public void handlePlayerInfoRemove(ClientboundPlayerInfoRemovePacket p) { p.ids().forEach(players::remove); }
}
