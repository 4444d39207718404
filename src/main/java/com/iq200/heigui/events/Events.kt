/*
 * Defines the event types that the bus delivers. Cancellable ones let a listener veto the action,
 * and postAndCatch reports that veto back to the poster. Object events are single instances posted
 * again and again. The bus looks listeners up by the exact runtime class, so a listener must name
 * the leaf type, for example PacketEvent.Receive and not PacketEvent.
 */
package com.iq200.heigui.events

import com.iq200.heigui.events.core.CancellableEvent
import com.iq200.heigui.events.core.Event
import com.mojang.blaze3d.platform.InputConstants
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext
import net.minecraft.core.BlockPos
import net.minecraft.network.protocol.Packet
import net.minecraft.world.entity.Entity
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.phys.HitResult

object TickEvent {
    object Start : Event()
    /**
     * Heigui posts this for each ClientboundPingPacket received.
     */
    object Server : Event()
}

object WorldEvent {
    object Load : Event()
}

class ChatPacketEvent(val value: String) : Event()

/**
 * Sealed, with listeners registered on Send or Receive, because posting matches only the exact
 * class.
 */
sealed class PacketEvent(val packet: Packet<*>) : CancellableEvent() {
    class Send(packet: Packet<*>) : PacketEvent(packet)
    class Receive(packet: Packet<*>) : PacketEvent(packet)
}

/**
 * old is the level's state before the packet is applied, and updated is the packet's state.
 */
class BlockUpdateEvent(val pos: BlockPos, val old: BlockState, val updated: BlockState) : Event()

class BlockBreakEvent(val pos: BlockPos) : CancellableEvent()

class EntityLoadEvent(val entity: Entity) : Event()

class EntityDataUpdateEvent(val entity: Entity) : Event()

class InputEvent(val key: InputConstants.Key, val action: Int) : CancellableEvent() {
    /**
     * Compares the raw action code against InputConstants.PRESS; the check below does the same
     * against RELEASE.
     */
    val isPress get() = action == InputConstants.PRESS
    val isRelease get() = action == InputConstants.RELEASE
}

object PlayerInputEvent {
    class Use(val result: HitResult?, val yRot: Float, val xRot: Float) : Event()
}

object RenderEvent {
    class Extract(val context: WorldRenderContext) : Event()
}
