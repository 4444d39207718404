/*
 * Picks one nearby living wither skeleton while the Control challenge is active and predicts where
 * it is heading, drawing a box at that point. update() samples the skeleton's position every third
 * call and turns the movement since the last sample into a lead offset. render() blends the
 * previous and newest offsets over 150 ms, may turn the player toward the predicted point, and
 * colours the box by whether the view ray hits it. Nothing is drawn until two samples exist, and
 * reset() clears all shared state.
 */
package com.iq200.heigui.features.impl.skyblock.dojo

import com.iq200.heigui.Heigui.mc
import com.iq200.heigui.events.RenderEvent
import com.iq200.heigui.utils.Color
import com.iq200.heigui.utils.RotationUtils
import com.iq200.heigui.utils.render.drawWireFrameBox

import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.monster.skeleton.WitherSkeleton
import net.minecraft.world.phys.AABB
import net.minecraft.world.phys.Vec3

object Control {
    private var updateTicks = 0
    private var target: WitherSkeleton? = null

    private var lastPosition: Vec3? = null
    private var predictionOffset: Vec3? = null
    private var previousPredictionOffset: Vec3? = null
    private var lastPredictionUpdate = 0L

    private const val UPDATE_INTERVAL_TICKS = 3
    private const val UPDATE_INTERVAL_MS = 150.0
    private const val AIM_CHECK_DISTANCE = 30.0

    private val AIMED_COLOR = Color(0, 255, 0)
    private val TARGET_COLOR = Color(192, 192, 192)

    fun onEntityLoad(entity: Entity) {
        // The first qualifying skeleton is kept until reset(), so later spawns are ignored.
        if (target != null) return
        if (!Dojo.activateFromEvent(DojoChallenge.CONTROL)) return

        val player = mc.player ?: return
        val skeleton = entity as? WitherSkeleton ?: return

        if (!skeleton.isAlive || !skeleton.closerThan(player, 50.0, 5.0)) return

        target = skeleton
    }

    fun update() {
        val skeleton = target ?: return
        if (!skeleton.isAlive || skeleton.isRemoved) {
            reset()
            return
        }

        updateTicks++
        if (updateTicks < UPDATE_INTERVAL_TICKS) return
        updateTicks = 0

        val currentPosition = skeleton.position()
        val lastSnapshot = lastPosition

        if (lastSnapshot != null) {
            // The old offset is kept so render() can fade from it to the new one instead of
            // jumping.
            previousPredictionOffset = predictionOffset

            // Vertical movement is damped so the prediction mostly follows horizontal motion
            val movementDelta = currentPosition.subtract(lastSnapshot).multiply(1.0, 0.1, 1.0)
            val pingSeconds = Dojo.adjustedPing() / 1000.0
            val baseLeadFactor = 1.15
            // Example: 0.6 blocks of x movement since the last sample and 100 ms ping give 0.6 ×
            // (1.15 + 0.1) = 0.75 blocks of lead.
            predictionOffset = movementDelta.scale(baseLeadFactor + pingSeconds)

            // On the first prediction both offsets are the same, so render() has a valid starting
            // point for the blend.
            if (previousPredictionOffset == null) {
                previousPredictionOffset = predictionOffset
            }
        }

        lastPosition = currentPosition
        // This timestamp restarts the interpolation that render() measures against
        // UPDATE_INTERVAL_MS.
        lastPredictionUpdate = System.currentTimeMillis()
    }

    fun render(event: RenderEvent.Extract) {
        val player = mc.player ?: return
        val skeleton = target ?: return
        if (!skeleton.isAlive || skeleton.isRemoved) return

        val offset = predictionOffset ?: return
        // The first sample only stores lastPosition, so rendering waits for the second one.
        val previousOffset = previousPredictionOffset ?: return

        val partialTicks = event.context
            .gameRenderer()
            .mainCamera()
            .getCameraEntityPartialTicks(mc.deltaTracker)

        val elapsed = System.currentTimeMillis() - lastPredictionUpdate
        // Example: 75 ms after an update the alpha is 0.5, an even mix; from 150 ms on only the
        // new offset is used.
        val interpolationAlpha = (elapsed / UPDATE_INTERVAL_MS).coerceIn(0.0, 1.0)

        val blendedOffset = previousOffset.scale(1.0 - interpolationAlpha).add(offset.scale(interpolationAlpha))

        val predictedPosition = skeleton.getEyePosition(partialTicks).add(blendedOffset)
        val eyePosition = player.getEyePosition(partialTicks)

        val lookDirection: Vec3
        if (Dojo.controlAutoAim) {
            val targetRotation = RotationUtils.getRotation(eyePosition, predictedPosition)
            setPlayerRotation(targetRotation.yaw, targetRotation.pitch)
            // The aim check uses the rotation just applied, not the view vector from before it.
            lookDirection = Vec3.directionFromRotation(targetRotation.pitch, targetRotation.yaw)
        } else {
            lookDirection = player.getViewVector(partialTicks)
        }

        val targetBox = AABB(
            predictedPosition.add(-0.5, -0.5, -0.5),
            predictedPosition.add(0.5, 0.5, 0.5)
        )

        val rayEnd = eyePosition.add(lookDirection.scale(AIM_CHECK_DISTANCE))
        // Casts a 30-block segment from the eyes and tests it against the one-block box around the
        // predicted point.
        val isAimedAt = targetBox.clip(eyePosition, rayEnd).isPresent
        val borderColor = if (isAimedAt) AIMED_COLOR else TARGET_COLOR

        event.drawWireFrameBox(targetBox, borderColor, 3f, false)
    }

    private fun setPlayerRotation(yaw: Float, pitch: Float) {
        val player = mc.player ?: return
        player.yRot = yaw
        player.xRot = pitch
        // The previous-frame rotations are also overwritten so partial-tick interpolation does not
        // blend back toward the old view.
        player.yRotO = yaw
        player.xRotO = pitch
    }

    fun reset() {
        updateTicks = 0
        target = null
        lastPosition = null
        predictionOffset = null
        previousPredictionOffset = null
        lastPredictionUpdate = 0
    }
}
