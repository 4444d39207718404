/*
 * Connects Fabric client callbacks to the mod's own event bus and sets up the features once, at
 * client start. Each hook posts a matching event through postAndCatch. Incoming game messages are
 * stripped of formatting codes and split between the action-bar parser and chat events. Received
 * packets become server-tick and block-update events. Touching the listener objects forces their
 * initialisation. The feature modules are then appended to ModuleManager, whose list both the HUD
 * callback and ClickGUI read.
 */
package com.iq200.heigui

import com.iq200.heigui.commands.mainCommand
import com.iq200.heigui.events.BlockUpdateEvent
import com.iq200.heigui.events.ChatPacketEvent
import com.iq200.heigui.events.EntityLoadEvent
import com.iq200.heigui.events.PacketEvent
import com.iq200.heigui.events.RenderEvent
import com.iq200.heigui.events.TickEvent
import com.iq200.heigui.events.WorldEvent
import com.iq200.heigui.events.core.on
import com.iq200.heigui.features.ModuleManager
import com.iq200.heigui.features.impl.dungeon.AutoClick
import com.iq200.heigui.features.impl.dungeon.BlockWrongBreak
import com.iq200.heigui.features.impl.floor7.I4Solver
import com.iq200.heigui.features.impl.floor7.LBHelper
import com.iq200.heigui.features.impl.floor7.TermInfo
import com.iq200.heigui.features.impl.floor7.WitherEsp
import com.iq200.heigui.features.impl.skyblock.AutoSwap
import com.iq200.heigui.features.impl.skyblock.EtherwarpTriggerbot
import com.iq200.heigui.features.impl.skyblock.ZeropingCamera
import com.iq200.heigui.features.impl.skyblock.dojo.Dojo
import com.iq200.heigui.utils.IrisCompatability
import com.iq200.heigui.utils.noControlCodes
import com.iq200.heigui.utils.skyblock.ActionBarParser
import com.iq200.heigui.utils.skyblock.LocationUtils
import com.iq200.heigui.utils.skyblock.dungeon.DungeonListener
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientWorldEvents
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.client.Minecraft
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket
import net.minecraft.network.protocol.game.ClientboundPingPacket
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.io.File

object Heigui : ClientModInitializer {
    /**
     * A getter, so each access returns the client singleton at the time of the call instead of a
     * value captured when this object was built.
     */
    val mc: Minecraft get() = Minecraft.getInstance()
    /**
     * The "heigui" folder under Fabric's config directory; this line only builds the File and does
     * not create the directory.
     */
    val configDir = File(FabricLoader.getInstance().configDir.toFile(), "heigui")
    val logger: Logger = LoggerFactory.getLogger("Heigui")

    override fun onInitializeClient() {
        // The whole command tree comes from mainCommand; the second callback argument is ignored.
        ClientCommandRegistrationCallback.EVENT.register { dispatcher, _ -> mainCommand.register(dispatcher) }
        // Posted at the start of every client tick; TickTasks' client queue and AutoClick's
        // clicking run from it.
        ClientTickEvents.START_CLIENT_TICK.register { TickEvent.Start.postAndCatch() }
        // Both world arguments are dropped, so WorldEvent.Load listeners cannot tell which level
        // was left or entered.
        ClientWorldEvents.AFTER_CLIENT_WORLD_CHANGE.register { _, _ -> WorldEvent.Load.postAndCatch() }
        ClientReceiveMessageEvents.GAME.register { message, overlay ->
            val text = message.string.noControlCodes
            // Action-bar text goes straight to ActionBarParser and is never posted, so
            // ChatPacketEvent listeners only see ordinary chat lines.
            if (overlay) ActionBarParser.onActionBar(text) else ChatPacketEvent(text).postAndCatch()
        }
        ClientEntityEvents.ENTITY_LOAD.register { entity, _ -> EntityLoadEvent(entity).postAndCatch() }
        // The render helpers in RenderUtils get their buffers from the context carried by this
        // event.
        WorldRenderEvents.END_MAIN.register { RenderEvent.Extract(it).postAndCatch() }
        // HUDs are drawn directly by ModuleManager, not through the event bus.
        HudRenderCallback.EVENT.register { graphics, _ -> ModuleManager.renderHuds(graphics) }

        on<PacketEvent.Receive> {
            // Registered through the top-level on, so it always runs, whatever the state of any
            // module; the rebinding of packet lets the branches smart-cast it.
            when (val packet = packet) {
                // The server pings once a tick.
                is ClientboundPingPacket -> TickEvent.Server.postAndCatch()
                // Posted before the packet is applied, so the level still holds the old state.
                is ClientboundBlockUpdatePacket -> mc.level?.let {
                    // The old state is read from the level and the new state from the packet, so
                    // listeners can compare the two.
                    BlockUpdateEvent(packet.pos, it.getBlockState(packet.pos), packet.blockState).postAndCatch()
                }
            }
        }

        // Their init blocks register the listeners.
        LocationUtils
        DungeonListener
        ActionBarParser
        // This order is kept, so ClickGUI lists modules in it within each category and renderHuds
        // draws their HUDs in it.
        ModuleManager.modules += listOf(
            AutoSwap, AutoClick, BlockWrongBreak, EtherwarpTriggerbot, ZeropingCamera,
            Dojo, I4Solver, LBHelper, TermInfo, WitherEsp,
        )
        // Its companion registers the ESP render types with Iris.
        IrisCompatability
    }
}
