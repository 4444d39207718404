package com.iq200.heigui.utils.skyblock

import com.iq200.heigui.Heigui.mc
import com.iq200.heigui.utils.toBlockPos
import net.minecraft.core.BlockPos
import net.minecraft.world.phys.Vec3

object EtherUtils {
    private const val STEPS_PER_BLOCK = 20

    val eyeHeight: Double get() = mc.player?.eyeHeight?.toDouble() ?: 1.62

    private fun solid(pos: BlockPos): Boolean {
        val level = mc.level ?: return false
        return !level.getBlockState(pos).getCollisionShape(level, pos).isEmpty
    }

    // Visits the look-ray point i/20 blocks out, for i = 1.., until visit returns false.
    private fun walk(origin: Vec3, yaw: Float, pitch: Float, distance: Int, visit: (Int, Vec3) -> Boolean) {
        val dir = Vec3.directionFromRotation(pitch, yaw)
        for (i in 1..distance * STEPS_PER_BLOCK) if (!visit(i, origin.add(dir.scale(i / STEPS_PER_BLOCK.toDouble())))) return
    }

    /** First solid block on the ray and whether the two blocks above it are free. */
    fun getEtherPosFromOrigin(origin: Vec3, yaw: Float, pitch: Float, distance: Int): Pair<BlockPos?, Boolean> {
        var hit: BlockPos? = null
        walk(origin, yaw, pitch, distance) { _, p ->
            val pos = p.toBlockPos()
            if (solid(pos)) hit = pos
            hit == null
        }
        val pos = hit ?: return null to false
        return pos to (!solid(pos.above()) && !solid(pos.above().above()))
    }

    /** Where a teleport lands for each whole-block point on the ray from the eye: the bottom centre of its block, farthest first. */
    fun predictTeleportCandidates(distance: Int, origin: Vec3, yaw: Float, pitch: Float): List<Vec3> {
        val points = mutableListOf<Vec3>()
        walk(origin.add(0.0, eyeHeight, 0.0), yaw, pitch, distance) { i, p ->
            val pos = p.toBlockPos()
            val free = !solid(pos)
            if (free && i % STEPS_PER_BLOCK == 0) points.add(Vec3(pos.x + 0.5, pos.y.toDouble(), pos.z + 0.5))
            free
        }
        return points.reversed()
    }
}
