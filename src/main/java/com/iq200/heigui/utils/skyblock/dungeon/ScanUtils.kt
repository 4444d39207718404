/*
 * Identifies the current dungeon room by hashing the block column at the centre of the player's
 * grid cell, then looking the hash up in room data read from a bundled JSON resource.
 * getCurrentRoom answers only in the Catacombs and outside the boss. It snaps the player's block
 * position to the nearest cell centre and hands that centre to getCore. The first RoomData whose
 * cores contain getCore's hash is wrapped in a Room.
 */
package com.iq200.heigui.utils.skyblock.dungeon

import com.google.gson.Gson
import com.iq200.heigui.Heigui.mc
import com.iq200.heigui.utils.skyblock.Island
import com.iq200.heigui.utils.skyblock.LocationUtils
import com.iq200.heigui.utils.skyblock.dungeon.tiles.RoomType
import com.iq200.heigui.utils.toBlockPos
import net.minecraft.core.BlockPos
import net.minecraft.world.level.block.Blocks

data class RoomData(val name: String, val type: RoomType, val cores: List<Int>)

data class Room(val data: RoomData)

object ScanUtils {
    /**
     * Parsed once, on first access. A missing resource makes the !! throw at that point.
     */
    private val rooms: Array<RoomData> by lazy {
        ScanUtils::class.java.getResourceAsStream("/assets/heigui/rooms.json")!!.reader().use { Gson().fromJson(it, Array<RoomData>::class.java) }
    }
    /**
     * Blocks in this set add nothing to the core text, although they still break a bedrock run.
     */
    private val skipped = setOf(Blocks.OAK_PLANKS, Blocks.CHEST, Blocks.TRAPPED_CHEST)

    fun getCurrentRoom(): Room? {
        if (LocationUtils.currentArea != Island.Catacombs || DungeonUtils.inBoss) return null
        // Worked example: x = -198 gives floorDiv(2, 32) = 0, so the centre is -185. x = -150
        // gives floorDiv(50, 32) = 1, so the centre is -153.
        val pos = mc.player?.position()?.toBlockPos() ?: return null
        // Rooms sit on a 32-block grid whose first centre is at x = z = -185.
        val core = getCore(Math.floorDiv(pos.x + 200, 32) * 32 - 185, Math.floorDiv(pos.z + 200, 32) * 32 - 185)
        // Rooms are searched in file order, and no match gives null.
        return rooms.find { core in it.cores }?.let(::Room)
    }

    // Hash of the block column at a room's centre, the key the room data is indexed by.
    private fun getCore(x: Int, z: Int): Int {
        // With no level loaded, the core is 0.
        val level = mc.level ?: return 0
        fun block(y: Int) = level.getBlockState(BlockPos(x, y, z))
        var top = 140
        // Walks down from y 140 to the first non-air block, stopping at y 11 if the column is
        // empty.
        while (top > 11 && block(top).isAir) top--
        if (block(top).block == Blocks.GOLD_BLOCK) top--
        val text = StringBuilder("0".repeat(140 - top))
        // Counts consecutive bedrock blocks. Once at least two have been seen, air below y 69 ends
        // the scan, and the text is padded with one "0" for each level from y down to 12.
        var bedrock = 0
        for (y in top downTo 12) {
            val state = block(y)
            if (state.isAir && bedrock >= 2 && y < 69) {
                text.append("0".repeat(y - 11))
                break
            }
            if (state.block == Blocks.BEDROCK) bedrock++ else bedrock = 0
            // Each kept block adds its toString name. The text is therefore zero padding for the
            // air above the top, then block names, then any trailing padding.
            if (state.block !in skipped) text.append(state.block.toString())
        }
        // Uses String.hashCode, so identical columns always give the same core.
        return text.toString().hashCode()
    }
}
