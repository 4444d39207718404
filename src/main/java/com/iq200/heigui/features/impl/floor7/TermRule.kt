/*
 * Pairs a dungeon class with trigger and device section numbers, each defaulting to 1.
 */
package com.iq200.heigui.features.impl.floor7

import com.iq200.heigui.utils.skyblock.dungeon.DungeonClass

data class TermRule(
    var dungeonClass: DungeonClass = DungeonClass.EMPTY,
    var triggerSection: Int = 1,
    var deviceSection: Int = 1
)
