/*
 * Keeps per-island lists of saved block positions in a JSON config and right-clicks whenever the
 * etherwarp ray from the player lands on one of them. While edit mode is on, an input handler
 * turns a use-key press on a looked-at block into a new target for the current area. Each
 * render-extract pass either draws the saved targets in edit mode or runs the trigger check.
 * triggeredTarget makes a held aim fire at most once per block, and the public methods change the
 * list through config.update and read it back through targetsFor.
 */
package com.iq200.heigui.features.impl.skyblock

import com.google.gson.reflect.TypeToken
import com.iq200.heigui.Heigui
import com.iq200.heigui.clickgui.settings.AlwaysActive
import com.iq200.heigui.clickgui.settings.impl.ColorSetting
import com.iq200.heigui.config.JsonConfig
import com.iq200.heigui.events.InputEvent
import com.iq200.heigui.events.RenderEvent
import com.iq200.heigui.events.WorldEvent
import com.iq200.heigui.events.core.on
import com.iq200.heigui.features.Category
import com.iq200.heigui.features.Module
import com.iq200.heigui.utils.Color.Companion.withAlpha
import com.iq200.heigui.utils.Colors
import com.iq200.heigui.utils.PlayerUtils
import com.iq200.heigui.utils.getTunerDistance
import com.iq200.heigui.utils.isEtherwarpItem
import com.iq200.heigui.utils.modMessage
import com.iq200.heigui.utils.render.drawStyledBox
import com.iq200.heigui.utils.render.drawText
import com.iq200.heigui.utils.skyblock.EtherUtils
import com.iq200.heigui.utils.skyblock.Island
import com.iq200.heigui.utils.skyblock.LocationUtils
import com.iq200.mixin.accessors.KeyMappingAccessor
import net.minecraft.core.BlockPos
import net.minecraft.core.component.DataComponents
import net.minecraft.world.item.component.CustomData
import net.minecraft.world.phys.AABB
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.HitResult
import net.minecraft.world.phys.Vec3

@AlwaysActive
object EtherwarpTriggerbot : Module(
    name = "Etherwarp Triggerbot",
    category = Category.SKYBLOCK,
    description = "Automatically Etherwarps when aiming at a saved target."
) {
    /**
     * Ray length before the held item's tuner bonus; a tuner distance of 3 gives a cast of 60
     * blocks.
     */
    private const val BASE_ETHERWARP_DISTANCE = 57
    private const val AOTV_ID = "ASPECT_OF_THE_VOID"

    private val editColor by ColorSetting(
        "Edit Color",
        Colors.MINECRAFT_GREEN.withAlpha(0.8f),
        true,
        "Color used to highlight saved targets in edit mode."
    )

    /**
     * Targets are keyed by island name; the lambda builds an empty EtherwarpTriggerData as the
     * default value.
     */
    private val config = JsonConfig(
        "etherwarp_triggerbot.json",
        object : TypeToken<EtherwarpTriggerData>() {}.type,
        { EtherwarpTriggerData() }
    )

    /**
     * Shared by the input handler, the render handler and toggleEditMode: while true, clicks add
     * targets and triggering is suppressed.
     */
    @JvmField
    internal var editMode = false

    // Last target a warp was fired at, so aiming at it only triggers once
    @JvmField
    internal var triggeredTarget: BlockPos? = null

    init {
        // Loading here makes targets readable for edit mode and listing even while the module is
        // disabled; onEnable loads again.
        config.load()

        on<InputEvent> {
            if (!editMode) return@on
            if (!isPress) return@on
            if (Heigui.mc.gui.screen() != null) return@on

            // Comparing with the key currently bound to use means a rebound use key still adds
            // targets.
            val useKey = (Heigui.mc.options.keyUse as KeyMappingAccessor).key
            if (key != useKey) return@on

            // The safe cast turns entity or miss results into an early return.
            val hitResult = Heigui.mc.hitResult as? BlockHitResult ?: return@on
            if (hitResult.type != HitResult.Type.BLOCK) return@on

            addTarget(LocationUtils.currentArea, hitResult.blockPos)
            cancel()
        }

        on<RenderEvent.Extract> {
            // Drawing comes before the enabled check, so saved targets show in edit mode even with
            // the module off.
            if (editMode) renderEditTargets(this)

            if (!enabled || editMode) {
                // Every early exit clears triggeredTarget, so once the conditions break, aiming at
                // the same block again fires again.
                triggeredTarget = null
                return@on
            }

            if (Heigui.mc.gui.screen() != null) {
                triggeredTarget = null
                return@on
            }

            val player = Heigui.mc.player ?: return@on
            val mainhandItem = player.mainHandItem

            // Needs sneaking, an id tag equal to AOTV_ID and isEtherwarpItem; an item without
            // custom data reads as an empty id and fails.
            if (!player.isShiftKeyDown || mainhandItem.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getString("id").orElse("") != AOTV_ID || !mainhandItem.isEtherwarpItem()) {
                triggeredTarget = null
                return@on
            }

            val targets = targetsFor(LocationUtils.currentArea)
            if (targets.isEmpty()) {
                triggeredTarget = null
                return@on
            }

            // The ray starts from ZeropingCamera's position when it reports one, otherwise from
            // the player, raised to eye height.
            val position = ZeropingCamera.activeZpcmPosition ?: player.position()
            val eyePos = position.add(0.0, EtherUtils.eyeHeight, 0.0)

            val (target, canEtherwarp) = EtherUtils.getEtherPosFromOrigin(eyePos, player.yRot, player.xRot, BASE_ETHERWARP_DISTANCE + mainhandItem.getTunerDistance())
            // Fires only when a warp is possible and the landing block equals a saved target by
            // coordinates.
            if (!canEtherwarp || target == null || targets.none { it.toBlockPos() == target }) {
                triggeredTarget = null
                return@on
            }

            if (triggeredTarget == target) return@on
            // immutable() stores a copy that cannot change even if the returned position is a
            // mutable one.
            triggeredTarget = target.immutable()
            PlayerUtils.rightClick()
        }

        on<WorldEvent.Load> {
            // A new world starts with no remembered trigger.
            triggeredTarget = null
        }
    }

    override fun onEnable() {
        config.load()
        super.onEnable()
    }

    /**
     * Clearing triggeredTarget lets the first aim after leaving edit mode fire.
     */
    fun toggleEditMode() {
        editMode = !editMode
        triggeredTarget = null

        if (editMode) {
            modMessage("§aEtherwarp Triggerbot edit mode enabled. §7Right-click a block to add it to the current island.")
            modMessage("§7Run §e/hg et edit §7again to leave edit mode.")
        } else {
            modMessage("§cEtherwarp Triggerbot edit mode disabled.")
        }
    }

    fun listTargets(island: Island) {
        val targets = targetsFor(island)
        if (targets.isEmpty()) {
            modMessage("§eNo Etherwarp targets are saved for §6${island.displayName}§e.")
            return
        }

        modMessage("§aEtherwarp targets for §e${island.displayName} §8(§7${targets.size}§8):")
        // Numbers start at 1, matching the labels drawn in edit mode.
        targets.forEachIndexed { index, pos ->
            modMessage("§8${index + 1}. §e${formatPos(pos)}", "")
        }
    }

    /**
     * index is zero-based and checked against the current list, so an out-of-range index returns
     * null without touching the config.
     */
    fun removeTarget(island: Island, index: Int): EtherwarpTriggerPos? {
        val targets = targetsFor(island)
        if (index !in targets.indices) return null

        var removed: EtherwarpTriggerPos? = null
        config.update { data ->
            removed = data.targets[island.name]?.removeAt(index)
            // An island whose list becomes empty loses its key, so no empty lists are stored.
            if (data.targets[island.name].isNullOrEmpty()) data.targets.remove(island.name)
        }
        return removed
    }

    /**
     * Returns the count taken before clearing, or 0 without updating the config when nothing is
     * saved.
     */
    fun clearTargets(island: Island): Int {
        val count = targetsFor(island).size
        if (count == 0) return 0

        config.update { data ->
            data.targets.remove(island.name)
        }
        return count
    }

    internal fun addTarget(island: Island, pos: BlockPos) {
        // Targets for Island.Unknown are refused, since they would be stored under that name.
        if (island == Island.Unknown) {
            modMessage("§cThe current island is unknown. Wait for the island to load before adding a target.")
            return
        }

        val savedPos = EtherwarpTriggerPos(pos)
        // Duplicates are found through EtherwarpTriggerPos equality against the island's current
        // list.
        if (targetsFor(island).contains(savedPos)) {
            modMessage("§eThat target is already saved for §6${island.displayName}§e.")
            return
        }

        config.update { data ->
            data.targets.getOrPut(island.name) { mutableListOf() }.add(savedPos)
        }

        modMessage("§aAdded Etherwarp target §e${formatPos(savedPos)} §afor §e${island.displayName}§a.")
    }

    private fun renderEditTargets(event: RenderEvent.Extract) {
        val targets = targetsFor(LocationUtils.currentArea)

        targets.forEachIndexed { index, pos ->
            val blockPos = pos.toBlockPos()
            // Each saved block gets a box outline, and its list number floats 0.75 above the block
            // centre.
            event.drawStyledBox(AABB(blockPos), editColor, 2, false)
            event.drawText(
                (index + 1).toString(),
                Vec3.atCenterOf(blockPos).add(0.0, 0.75, 0.0),
                0.035f,
                false
            )
        }
    }

    /**
     * orEmpty returns an empty list for islands with no entry, so callers never see null.
     */
    internal fun targetsFor(island: Island): List<EtherwarpTriggerPos> =
        config.data.targets[island.name].orEmpty()

    private fun formatPos(pos: EtherwarpTriggerPos): String = "${pos.x}, ${pos.y}, ${pos.z}"
}
