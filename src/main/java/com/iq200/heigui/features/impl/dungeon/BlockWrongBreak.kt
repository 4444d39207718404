/*
 * Keeps a saved set of block coordinates and cancels attempts to break any of them while the held
 * item's name matches. It cancels in two places: the break event and the outgoing start-destroy
 * packet. toggleEditMode switches an edit mode in which use-key presses on a targeted block add or
 * remove that block from the set, and every stored coordinate is outlined while rendering. The set
 * lives in a JSON config that is loaded at construction and again on enable, and toggleBlock and
 * clearBlocks change it through config.update.
 */
package com.iq200.heigui.features.impl.dungeon

import com.google.gson.reflect.TypeToken
import com.iq200.heigui.Heigui
import com.iq200.heigui.clickgui.settings.AlwaysActive
import com.iq200.heigui.clickgui.settings.impl.ColorSetting
import com.iq200.heigui.config.JsonConfig
import com.iq200.heigui.events.BlockBreakEvent
import com.iq200.heigui.events.InputEvent
import com.iq200.heigui.events.PacketEvent
import com.iq200.heigui.events.RenderEvent
import com.iq200.heigui.features.Category
import com.iq200.heigui.features.Module
import com.iq200.heigui.utils.Colors
import com.iq200.heigui.utils.modMessage
import com.iq200.heigui.utils.render.drawStyledBox
import com.iq200.mixin.accessors.KeyMappingAccessor

import net.minecraft.core.BlockPos
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket
import net.minecraft.world.phys.AABB
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.HitResult

@AlwaysActive
object BlockWrongBreak : Module(
    "Block Wrong Break",
    category = Category.DUNGEON,
    description = "Prevents Dungeon Breaker from breaking configured blocks"
) {
    private val highlightColor by ColorSetting(
        "Highlight Color",
        Colors.MINECRAFT_RED,
        true,
        "Color used to highlight protected blocks while editing"
    )

    private val config = JsonConfig(
        "block_wrong_break.json",
        typeToken = object : TypeToken<BlockWrongBreakData>() {}.type,
        defaultData = { BlockWrongBreakData() },
        legacyFileNames = listOf("block-wrong-break.json")
    )

    /**
     * Held only in memory, so edit mode starts off and is never saved with the block list.
     */
    private var editMode = false

    init {
        config.load()

        on<BlockBreakEvent> {
            // The handlers check enabled themselves; the edit-mode input and render handlers below
            // do not, so editing and highlighting still work while the module is off.
            if (!enabled || !shouldBlockBreak(pos)) return@on
            cancel()
        }

        on<PacketEvent.Send> {
            if (!enabled) return@on

            val packet = packet as? ServerboundPlayerActionPacket ?: return@on
            // Only the start-of-mining action is cancelled; other player actions for the same
            // position still go out.
            if (packet.action != ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK) return@on
            if (!shouldBlockBreak(packet.pos)) return@on

            cancel()
        }

        on<InputEvent> {
            if (!editMode || !isPress) return@on
            // Presses made while any screen is open are ignored, so clicks inside menus are not
            // taken as toggles.
            if (Heigui.mc.gui.screen() != null) return@on

            val useKey = (mc.options.keyUse as KeyMappingAccessor).key
            if (key != useKey) return@on

            val hitResult = mc.hitResult as? BlockHitResult ?: return@on
            // A miss can still come back as a BlockHitResult, so the type check is what restricts
            // toggling to a real targeted block.
            if (hitResult.type != HitResult.Type.BLOCK) return@on

            toggleBlock(hitResult.blockPos)
            // Cancelling keeps the toggle click from also being handled as an ordinary use press.
            cancel()
        }

        on<RenderEvent.Extract> {
            if (!editMode) return@on

            // AABB of a BlockPos is that block's full unit cube, so each stored coordinate gets a
            // one-block outline.
            config.data.blocks.forEach { pos ->
                drawStyledBox(AABB(pos.toBlockPos()), highlightColor, 2, false)
            }
        }
    }

    override fun onEnable() {
        // Reloading here picks up any edits made to the file since it was last read.
        config.load()
        super.onEnable()
    }

    fun toggleEditMode() {
        editMode = !editMode

        if (editMode) {
            modMessage("§aBlock Wrong Break edit mode enabled. §7Right-click a block to add or remove it.")
            modMessage("§7Run §e/hg bwb edit §7again to leave edit mode.")
        } else {
            modMessage("§cBlock Wrong Break edit mode disabled.")
        }
    }

    fun listBlocks() {
        // Sorts by x, then y, then z, so (1, 5, 0) is listed before (2, 0, 0).
        val blocks = config.data.blocks.sortedWith(compareBy({ it.x }, { it.y }, { it.z }))

        if (blocks.isEmpty()) {
            modMessage("§eBlock Wrong Break list is empty.")
            return
        }

        modMessage("§aBlock Wrong Break protected blocks §8(§7${blocks.size}§8):")
        blocks.forEach { pos ->
            modMessage("§8- §e${formatPos(pos)}", "")
        }
    }

    fun clearBlocks() {
        // The count is read before clearing so the message can report how many were removed.
        val count = config.data.blocks.size

        if (count == 0) {
            modMessage("§eBlock Wrong Break list is already empty.")
            return
        }

        config.update {
            it.blocks.clear()
        }

        // A count of 1 prints "coordinate"; a count of 3 prints "coordinates".
        modMessage("§aCleared §e$count §aprotected block coordinate${if (count == 1) "" else "s"}.")
    }

    private fun toggleBlock(pos: BlockPos) {
        val wrongBreakPos = BlockWrongBreakPos(pos)

        config.update {
            // remove returns true only when the position was stored, so clicking the same block
            // again undoes the last toggle.
            if (it.blocks.remove(wrongBreakPos)) {
                modMessage("§cRemoved protected block at §e${formatPos(wrongBreakPos)}§c.")
            } else {
                it.blocks.add(wrongBreakPos)
                modMessage("§aAdded protected block at §e${formatPos(wrongBreakPos)}§a.")
            }
        }
    }

    // A protected position is only guarded while the held item's name contains "dungeonbreaker"
    private fun shouldBlockBreak(pos: BlockPos): Boolean {
        // Membership is checked first, so the held item is only read for protected positions.
        if (BlockWrongBreakPos(pos) !in config.data.blocks) return false

        return mc.player
            ?.mainHandItem
            ?.hoverName
            ?.string
            ?.filterNot { it.isWhitespace() }
            ?.contains("dungeonbreaker", ignoreCase = true)
            ?: false
    }

    private fun formatPos(pos: BlockWrongBreakPos): String = "${pos.x}, ${pos.y}, ${pos.z}"
}
