/*
 * During the floor 7 boss fight, each render-extract pass draws a wireframe box, without depth
 * testing, around every living wither whose invulnerability counter is below 800. Each box is the
 * wither's bounding box shifted to the position from getRenderPosition. That position starts from
 * the interpolated position and, with ping correction on, extrapolates the last tick's movement
 * ahead by the latency plus the user adjustment.
 */
package com.iq200.heigui.features.impl.floor7

import com.iq200.heigui.clickgui.settings.Setting.Companion.withDependency
import com.iq200.heigui.clickgui.settings.impl.BooleanSetting
import com.iq200.heigui.clickgui.settings.impl.ColorSetting
import com.iq200.heigui.clickgui.settings.impl.NumberSetting
import com.iq200.heigui.events.RenderEvent
import com.iq200.heigui.features.Category
import com.iq200.heigui.features.Module
import com.iq200.heigui.utils.Colors
import com.iq200.heigui.utils.ServerUtils
import com.iq200.heigui.utils.render.drawWireFrameBox
import com.iq200.heigui.utils.skyblock.dungeon.DungeonUtils
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.boss.wither.WitherBoss
import net.minecraft.world.phys.AABB
import net.minecraft.world.phys.Vec3

object WitherEsp : Module(
    "Wither ESP",
    category = Category.FLOOR7,
    description = "Draws the predicted hitboxes of withers in F7 and M7."
) {
    /**
     * Converts latency in milliseconds to ticks: 50 ms per tick means 20 ticks a second.
     */
    private const val MILLIS_PER_TICK = 50.0

    private val pingCorrection by BooleanSetting("Ping Correction", true, desc = "Moves hitboxes to their latency-predicted positions.")
    /**
     * Only shown while ping correction is on; it is added to the measured ping, and the sum is
     * then clamped at zero below.
     */
    private val pingAdjustment by NumberSetting("Ping Adjustment", 0, min = -500, max = 500, increment = 10, desc = "Adds or subtracts latency from hitbox prediction.", unit = "ms")
        .withDependency { pingCorrection }
    private val color by ColorSetting("Color", Colors.MINECRAFT_RED, true, desc = "Wither hitbox color.")

    init {
        on<RenderEvent.Extract> {
            val world = mc.level ?: return@on
            if (!DungeonUtils.isFloor(7) || !DungeonUtils.inBoss) return@on

            val partialTick = context.gameRenderer().mainCamera()
                .getCameraEntityPartialTicks(mc.deltaTracker)

            world.entitiesForRendering().forEach { entity ->
                if (entity !is WitherBoss || !entity.isAlive || entity.invulnerableTicks >= 800) return@forEach
                // Moving the box by the offset from entity.position() to the render position keeps
                // its size and lines it up with the predicted position instead of the tick
                // position.
                val renderedHitbox: AABB = entity.boundingBox.move(
                    getRenderPosition(entity, partialTick).subtract(entity.position())
                )
                drawWireFrameBox(renderedHitbox, color, 3f, depth = false)
            }
        }
    }

    // Extrapolates the last tick's movement forward by the (adjusted) latency.
    private fun getRenderPosition(entity: Entity, partialTick: Float): Vec3 {
        val lerpedPosition = entity.getPosition(partialTick)
        if (!pingCorrection) return lerpedPosition

        val movementPerTick = Vec3(
            entity.x - entity.xo,
            entity.y - entity.yo,
            entity.z - entity.zo
        )
        // Example: ping 120 with adjustment -20 gives 100 ms, which is 2 ticks, so a wither that
        // moved 0.3 blocks in x last tick is drawn 0.6 further along x. A negative sum clamps to
        // 0, leaving the interpolated position.
        val adjustedPing = (ServerUtils.currentPing + pingAdjustment).coerceAtLeast(0)
        val ticksAhead = adjustedPing / MILLIS_PER_TICK
        return lerpedPosition.add(movementPerTick.scale(ticksAhead))
    }
}
