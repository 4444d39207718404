/*
 * Keeps dungeon party and boss state, taken from the tab list and from chat. Each tick start
 * rebuilds the teammate list from every tab entry shaped like a dungeon party line. The class word
 * in parentheses is matched to DungeonClass ignoring case, and becomes EMPTY when it names no
 * class. A chat line starting with "[BOSS] " from anyone but The Watcher marks the boss fight as
 * started, and only a world load clears that flag again.
 */
package com.iq200.heigui.utils.skyblock.dungeon

import com.iq200.heigui.Heigui.mc
import com.iq200.heigui.events.ChatPacketEvent
import com.iq200.heigui.events.TickEvent
import com.iq200.heigui.events.WorldEvent
import com.iq200.heigui.events.core.on
import com.iq200.heigui.utils.noControlCodes

enum class DungeonClass { ARCHER, BERSERK, HEALER, MAGE, TANK, EMPTY }

object DungeonListener {
    data class Teammate(val name: String, val clazz: DungeonClass)

    var dungeonTeammates = listOf<Teammate>()
        private set
    var inBoss = false
        private set

    // "[46] Alice ♲ (Mage XL)", "[12] [MVP+] Bob (EMPTY)"
    private val teammateRegex = Regex("^\\[\\d+] (?:\\[[^\\]]+] )?(\\w+).*\\((\\w+)(?: [IVXLCDM]+)?\\)$")

    init {
        on<TickEvent.Start> {
            // With no connection, the elvis returns early, so the previous list is kept rather
            // than cleared.
            dungeonTeammates = mc.connection?.listedOnlinePlayers?.mapNotNull { info ->
                val (name, clazz) = teammateRegex.find(info.tabListDisplayName?.string?.noControlCodes?.trim() ?: return@mapNotNull null)
                    ?.destructured ?: return@mapNotNull null
                // For example, "[46] Alice ♲ (Mage XL)" gives name Alice and class text Mage,
                // which matches MAGE. The optional Roman numeral is not captured, so "(Mage)"
                // matches too.
                Teammate(name, DungeonClass.entries.find { it.name.equals(clazz, true) } ?: DungeonClass.EMPTY)
            } ?: return@on
        }
        on<ChatPacketEvent> {
            // Once set, inBoss stays true until the next world load, whatever chat follows.
            if (value.startsWith("[BOSS] ") && !value.startsWith("[BOSS] The Watcher")) inBoss = true
        }
        on<WorldEvent.Load> { inBoss = false }
    }
}
