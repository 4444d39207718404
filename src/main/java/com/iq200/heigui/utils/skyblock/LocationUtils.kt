/*
 * Tracks which SkyBlock island the client is on by reading the tab list at the start of each tick.
 * The area name comes from the first entry whose colour-stripped text reads "Area: X" or "Dungeon:
 * X", and it is matched to an Island by display name, falling back to Island.Unknown. A world load
 * resets the area to Unknown until a later tick finds a matching entry.
 */
package com.iq200.heigui.utils.skyblock

import com.iq200.heigui.Heigui.mc
import com.iq200.heigui.events.TickEvent
import com.iq200.heigui.events.WorldEvent
import com.iq200.heigui.events.core.on
import com.iq200.heigui.utils.noControlCodes

object LocationUtils {
    var currentArea = Island.Unknown
        private set

    private val areaRegex = Regex("^(?:Area|Dungeon): (.+)$")

    init {
        on<TickEvent.Start> {
            for (info in mc.connection?.listedOnlinePlayers ?: return@on) {
                // Entries with no display name, or that don't match, are skipped. For example,
                // "Dungeon: Catacombs" yields the group "Catacombs".
                val name = areaRegex.find(info.tabListDisplayName?.string?.noControlCodes?.trim() ?: continue)?.groupValues?.get(1) ?: continue
                currentArea = Island.entries.find { it.displayName == name } ?: Island.Unknown
                // Only the first matching entry counts. When no entry matches, the loop ends and
                // the previous area stays.
                return@on
            }
        }
        on<WorldEvent.Load> { currentArea = Island.Unknown }
    }
}
