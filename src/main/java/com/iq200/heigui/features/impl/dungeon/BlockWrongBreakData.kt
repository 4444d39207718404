/*
 * A serialisable list of block positions, kept as plain ints and turned back into BlockPos on
 * demand.
 */
package com.iq200.heigui.features.impl.dungeon

import net.minecraft.core.BlockPos

data class BlockWrongBreakData(val blocks: MutableList<BlockWrongBreakPos> = mutableListOf())

data class BlockWrongBreakPos(val x: Int, val y: Int, val z: Int) {
    constructor(pos: BlockPos) : this(pos.x, pos.y, pos.z)

    fun toBlockPos() = BlockPos(x, y, z)
}
