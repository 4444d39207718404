/*
 * Derives the dungeon floor and the Floor 7 boss phase. isFloor looks for a scoreboard line naming
 * The Catacombs with the floor in either normal (F) or master (M) form. f7Phase answers Unknown
 * unless that check passes for floor 7 and DungeonListener reports the boss; otherwise it buckets
 * the player's height into a phase.
 */
package com.iq200.heigui.utils.skyblock.dungeon

import com.iq200.heigui.Heigui.mc
import com.iq200.heigui.utils.getScoreboardLines
import com.iq200.heigui.utils.noControlCodes

enum class M7Phases { P1, P2, P3, P4, P5, Unknown }

object DungeonUtils {
    val inBoss: Boolean get() = DungeonListener.inBoss

    fun isFloor(floor: Int) = getScoreboardLines().any {
        val line = it.noControlCodes
        "The Catacombs (" in line && ("(F$floor)" in line || "(M$floor)" in line)
    }

    val f7Phase: M7Phases
        get() {
            if (!isFloor(7) || !inBoss) return M7Phases.Unknown
            val y = mc.player?.y ?: return M7Phases.Unknown
            // Each bound is exclusive, so y 211 is P1 while y 210 is P2, and anything at or below
            // 45 is P5.
            return when {
                y > 210 -> M7Phases.P1
                y > 155 -> M7Phases.P2
                y > 100 -> M7Phases.P3
                y > 45 -> M7Phases.P4
                else -> M7Phases.P5
            }
        }
}
