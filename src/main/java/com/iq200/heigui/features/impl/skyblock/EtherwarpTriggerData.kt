/*
 * Stores positions per island name as plain ints, for a JSON-friendly form, and turns each back
 * into a BlockPos.
 */
package com.iq200.heigui.features.impl.skyblock

import net.minecraft.core.BlockPos

/** Targets keyed by `Island.name`. */
data class EtherwarpTriggerData(val targets: MutableMap<String, MutableList<EtherwarpTriggerPos>> = mutableMapOf())

/**
 * Built from a BlockPos and turned back into one by toBlockPos.
 */
data class EtherwarpTriggerPos(val x: Int, val y: Int, val z: Int) {
    constructor(pos: BlockPos) : this(pos.x, pos.y, pos.z)

    fun toBlockPos() = BlockPos(x, y, z)
}
