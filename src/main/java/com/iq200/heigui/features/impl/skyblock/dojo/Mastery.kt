/*
 * Times and fires bow shots at blocks that turn lime wool during the Mastery challenge.
 * onBlockUpdate records each lime block with a shot deadline. update runs per tick: it holds use,
 * waits for the deadline and a full charge, then releases once the view is on target. render turns
 * the view toward the oldest target each frame and draws guide lines and countdowns. The
 * insertion-ordered target map sets the shot order, and holdingUse, cooldownTicks and lastAimFrame
 * carry state between calls until reset clears them.
 */
package com.iq200.heigui.features.impl.skyblock.dojo

import com.iq200.heigui.Heigui
import com.iq200.heigui.events.RenderEvent
import com.iq200.heigui.utils.Color
import com.iq200.heigui.utils.RotationUtils
import com.iq200.heigui.utils.render.drawLine
import com.iq200.heigui.utils.render.drawText
import java.util.Locale
import kotlin.math.abs
import net.minecraft.core.BlockPos
import net.minecraft.world.item.BowItem
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.phys.Vec3

object Mastery {
    private const val BLOCK_LIFETIME_MS = 6550L
    private const val ARROW_SPEED_BLOCKS_PER_SECOND = 60.0
    private const val FULL_BOW_CHARGE_TICKS = 20
    private const val AIM_TOLERANCE = 2.0f

    private val TARGET_COLOR = Color(192, 192, 192)
    /**
     * Insertion order makes the first entry the oldest recorded block, which is the one update
     * shoots and render aims at.
     */
    private val targets = linkedMapOf<BlockPos, Long>()
    private var holdingUse = false
    private var cooldownTicks = 0
    private var lastAimFrame = 0L

    fun onBlockUpdate(pos: BlockPos, state: BlockState) {
        if (!Dojo.activateFromEvent(DojoChallenge.MASTERY)) return

        val immutablePos = pos.immutable()
        if (state.`is`(Blocks.WOOL.lime())) {
            val player = Heigui.mc.player ?: return
            val distance = player.position().distanceTo(aimPosition(immutablePos))
            // Flight time from distance, e.g. 30 blocks gives 30 * 1000 / 60 = 500 ms.
            val travelTimeMs = (distance * 1000.0 / ARROW_SPEED_BLOCKS_PER_SECOND).toLong()
            // Shoot so the arrow lands just before the block disappears, accounting for ping and flight time
            val shootAtMs = System.currentTimeMillis() + BLOCK_LIFETIME_MS - Dojo.adjustedPing() - travelTimeMs
            // putIfAbsent keeps the first deadline if the same block reports lime again.
            targets.putIfAbsent(immutablePos, shootAtMs)
        } else if (state.isAir()) {
            targets.remove(immutablePos)
        }
    }

    fun update() {
        // stopDrawing only lifts the use key when this object pressed it, so a key held by the
        // player is left alone.
        val player = Heigui.mc.player ?: return run { stopDrawing() }
        if (Heigui.mc.gui.screen() != null || player.mainHandItem.item !is BowItem) {
            stopDrawing()
            return
        }

        // After a shot, the next tick is skipped before the bow is drawn again.
        if (cooldownTicks > 0) {
            cooldownTicks--
            return
        }

        val target = targets.entries.firstOrNull() ?: run {
            stopDrawing()
            return
        }

        if (!holdingUse) {
            Heigui.mc.options.keyUse.isDown = true
            holdingUse = true
        }

        // Both the deadline and at least 20 ticks of charge are needed; until then the key stays
        // held.
        if (System.currentTimeMillis() < target.value || player.ticksUsingItem < FULL_BOW_CHARGE_TICKS) {
            return
        }

        val aimAt = aimPosition(target.key)
        // Release waits until render's smoothing has brought the view within 2 degrees on both
        // axes.
        if (!isAimedAt(aimAt)) return

        Heigui.mc.options.keyUse.isDown = false
        Heigui.mc.gameMode?.releaseUsingItem(player)
        holdingUse = false
        targets.remove(target.key)
        cooldownTicks = 1
    }

    fun render(event: RenderEvent.Extract) {
        val player = Heigui.mc.player ?: return
        // Works on a copied list, so later changes to the map do not affect this frame's
        // iteration.
        val targetEntries = targets.entries.toList()

        if (targetEntries.isEmpty()) {
            lastAimFrame = 0L
            return
        }

        val partialTicks = event.context.gameRenderer().mainCamera().getCameraEntityPartialTicks(Heigui.mc.deltaTracker)
        val eye = player.getEyePosition(partialTicks)
        val firstAimAt = aimPosition(targetEntries[0].key)

        smoothAimAt(eye, firstAimAt)
        event.drawLine(listOf(eye, firstAimAt), TARGET_COLOR, false, 2f)

        if (targetEntries.size >= 2) {
            val secondAimAt = aimPosition(targetEntries[1].key)
            event.drawLine(listOf(firstAimAt, secondAimAt), TARGET_COLOR, false, 2f)
        }

        val currentTime = System.currentTimeMillis()
        targetEntries.forEach { (pos, shootAtMs) ->
            val remainingSeconds = (shootAtMs - currentTime).coerceAtLeast(0L) / 1000.0
            event.drawText(String.format(Locale.ROOT, "%.2f", remainingSeconds), Vec3.atCenterOf(pos).add(0.0, 1.0, 0.0), 3f, false)
        }
    }

    private fun smoothAimAt(from: Vec3, to: Vec3) {
        val player = Heigui.mc.player ?: return
        val rotation = RotationUtils.getRotation(from, to)
        val currentNanos = System.nanoTime()
        // The first frame assumes 1/60 s; later gaps are capped at 0.05 s, so a long pause cannot
        // cause a large jump.
        val dtSeconds = if (lastAimFrame == 0L) 1.0 / 60.0 else ((currentNanos - lastAimFrame) / 1_000_000_000.0).coerceIn(0.0, 0.05)
        lastAimFrame = currentNanos

        // Per-axis turn limit, e.g. a speed of 360 degrees per second at dt 1/60 allows 6 degrees
        // this frame.
        val maxStep = (Dojo.masteryAimSpeed * dtSeconds).toFloat()
        // Wrapping yaw takes the shorter turn direction; pitch is not wrapped but is clamped to
        // -90..90 below.
        val yawDelta = RotationUtils.wrapAngleTo180(rotation.yaw - player.yRot)
        val pitchDelta = rotation.pitch - player.xRot
        val nextYaw = player.yRot + yawDelta.coerceIn(-maxStep, maxStep)
        val nextPitch = (player.xRot + pitchDelta.coerceIn(-maxStep, maxStep)).coerceIn(-90.0f, 90.0f)

        setPlayerRotation(nextYaw, nextPitch)
    }

    private fun isAimedAt(target: Vec3): Boolean {
        val player = Heigui.mc.player ?: return false
        val rotation = RotationUtils.getRotation(player.eyePosition, target)
        return abs(RotationUtils.wrapAngleTo180(rotation.yaw - player.yRot)) <= AIM_TOLERANCE &&
            abs(rotation.pitch - player.xRot) <= AIM_TOLERANCE
    }

    /**
     * Aims at the centre of the block's top face, half a block above its centre.
     */
    private fun aimPosition(pos: BlockPos): Vec3 = Vec3.atCenterOf(pos).add(0.0, 0.5, 0.0)

    private fun setPlayerRotation(yaw: Float, pitch: Float) {
        val player = Heigui.mc.player ?: return
        player.yRot = yaw
        player.xRot = pitch
        // Setting the previous-frame rotations as well prevents interpolation back toward the old
        // angles.
        player.yRotO = yaw
        player.xRotO = pitch
    }

    private fun stopDrawing() {
        if (!holdingUse) return
        Heigui.mc.options.keyUse.isDown = false
        holdingUse = false
    }

    fun reset() {
        stopDrawing()
        targets.clear()
        cooldownTicks = 0
        // A zero lastAimFrame makes the next smoothing step use the default 1/60 s.
        lastAimFrame = 0L
    }
}
