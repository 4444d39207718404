package com.iq200.heigui.features.impl.floor7

import com.iq200.heigui.clickgui.settings.Setting.Companion.withDependency
import com.iq200.heigui.clickgui.settings.impl.BooleanSetting
import com.iq200.heigui.clickgui.settings.impl.ColorSetting
import com.iq200.heigui.clickgui.settings.impl.NumberSetting
import com.iq200.heigui.clickgui.settings.impl.SelectorSetting
import com.iq200.heigui.events.BlockUpdateEvent
import com.iq200.heigui.events.ChatPacketEvent
import com.iq200.heigui.events.EntityDataUpdateEvent
import com.iq200.heigui.events.InputEvent
import com.iq200.heigui.events.PlayerInputEvent
import com.iq200.heigui.events.RenderEvent
import com.iq200.heigui.events.TickEvent
import com.iq200.heigui.events.WorldEvent
import com.iq200.heigui.features.Category
import com.iq200.heigui.features.Module
import com.iq200.heigui.utils.Color.Companion.withAlpha
import com.iq200.heigui.utils.Colors
import com.iq200.heigui.utils.alert
import com.iq200.heigui.utils.modMessage
import com.iq200.heigui.utils.render.drawFilledBox
import com.iq200.heigui.utils.render.drawStyledBox
import com.iq200.heigui.utils.skyblock.ActionBarParser
import com.iq200.heigui.utils.skyblock.dungeon.DungeonUtils
import com.iq200.heigui.utils.skyblock.dungeon.M7Phases
import com.iq200.mixin.accessors.KeyMappingAccessor
import kotlin.math.abs
import net.minecraft.core.BlockPos
import net.minecraft.core.component.DataComponents
import net.minecraft.world.item.component.CustomData
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.phys.AABB
import net.minecraft.world.phys.Vec3

object I4Solver : Module(
    name = "I4 Solver",
    category = Category.FLOOR7,
    description = "Shows completed I4 positions and the optimized Terminator aim point.",
) {
    private val renderMode by SelectorSetting("Render Mode", "Filled Outline", listOf("Fill", "Outline", "Filled Outline"), "Rendering style for I4 targets.")
    private const val PASSIVE_MODE = 0
    private const val ACTIVE_MODE = 1
    private val shotMode by SelectorSetting("Shot Mode", "Passive", listOf("Passive", "Active"), "Passive predicts shots from server ticks; Active changes vanilla's right-click delay and keeps startUseItem behavior.")

    private val prediction by BooleanSetting("Prediction", true, desc = "Prefire the next assumed target before the server confirms the current target is complete.")
    private val i4CompleteNotification by BooleanSetting("I4 Complete Notification", true, desc = "Shows a chat message and title when the I4 device is confirmed complete.")

    private val doneColor by ColorSetting("Complete Color", Colors.MINECRAFT_RED.withAlpha(0.5f), true, desc = "Color of completed positions.")

    private val aimPointColor by ColorSetting("Aim Point Color", Colors.MINECRAFT_AQUA, true, desc = "Color of the Terminator spread aim point.")
    private val aimPixelSize by NumberSetting(
        "Aim Pixel Size",
        0.25,
        0.05,
        1.0,
        0.05,
        desc = "Full width, height, and depth of the aim pixel.",
        unit = "blocks",
    )
    val predictionTimeoutTicks by NumberSetting(
        "Prediction Timeout",
        10,
        1,
        10,
        1,
        desc = "Server ticks to wait for a use-item prediction to be confirmed by the current Emerald disappearing.",
        unit = "ticks",
    ).withDependency { prediction }
    val shotIntervalTicks by NumberSetting("Shot Interval", 5, 5, 10, 1, desc = "Server ticks between predicted shots while holding right click.", unit = "ticks")

    private val deviceBlocks = setOf(
        BlockPos(68, 130, 50),
        BlockPos(66, 130, 50),
        BlockPos(64, 130, 50),

        BlockPos(68, 128, 50),
        BlockPos(66, 128, 50),
        BlockPos(64, 128, 50),

        BlockPos(68, 126, 50),
        BlockPos(66, 126, 50),
        BlockPos(64, 126, 50),
    )

    /**
     * doneBlocks holds confirmed completions. speculativeDoneBlocks holds blocks assumed done
     * after a prefire. speculativeAgeTicks holds the ones being timed out.
     */
    private val doneBlocks = linkedSetOf<BlockPos>()
    private val speculativeDoneBlocks = linkedSetOf<BlockPos>()
    private val speculativeAgeTicks = linkedMapOf<BlockPos, Int>()
    /**
     * target is the last emerald seen lit. solverTarget is the block being aimed at, which may be
     * predicted. spreadTarget is the neighbour that shares the shot.
     */
    private var target: BlockPos? = null
    private var solverTarget: BlockPos? = null
    private var spreadTarget: BlockPos? = null
    private var aimPoint: Vec3? = null
    private var previousGeneralAimX: Double? = null
    private var lastTerrorAimState: Boolean? = null

    private var isI4Complete = false
    /**
     * These flags are written by input handlers and read by tick handlers and by the right-click
     * delay hook.
     */
    @Volatile
    private var isHoldingRightClick = false
    @Volatile
    private var shotCycleActive = false
    @Volatile
    private var tickTimer = 0

    private const val GOLDOR_START_MESSAGE = "[BOSS] Goldor: Who dares trespass into my domain?"
    private val I4_ROOM_BOUNDING_BOX = AABB(20.0, 100.0, 30.0, 89.0, 151.0, 51.0)
    private const val ACTIVE_ENTITY_NAME = "Active"
    private const val TERMINATOR_ID = "TERMINATOR"
    private const val DEVICE_COLUMN_SPACING = 2
    private const val DEVICE_FRONT_Z = 49.95
    private const val TERROR_STACK_THRESHOLD = 10
    private const val TERROR_CENTER_X = 66.5
    private const val PREFIRE_RAY_LENGTH = 64.0

    private data class GeneralPredictionChoice(
        val target: BlockPos,
        val spreadTarget: BlockPos,
    )

    private data class ScoredAimPair(
        val first: BlockPos,
        val second: BlockPos,
        val coverage: Int,
    )

    init {
        on<InputEvent> {
            if (key != (mc.options.keyUse as KeyMappingAccessor).key) return@on

            if (isRelease) {
                stopShotTimer()
            } else if (isPress && !isHoldingRightClick && mc.gui.screen() == null && mc.player != null) {
                isHoldingRightClick = true
                startShotCycleIfEligible()
            }
        }

        on<PlayerInputEvent.Use>(priority = 1000) {
            if (shotMode == ACTIVE_MODE && isShotControlEligible()) onPredictedShot()
        }

        on<TickEvent.Server> {
            // Re-aims only when Terror state changes. After a reset the stored state is null,
            // which forces a re-aim on the first tick.
            refreshTerrorAimState()
            // Turning Prediction off mid-device discards any outstanding speculation.
            if (!prediction && speculativeDoneBlocks.isNotEmpty()) rollbackSpeculativePrediction()
            checkSpeculativeTimeouts()

            if (!isHoldingRightClick) return@on

            if (mc.gui.screen() != null || mc.player == null) {
                stopShotTimer()
                return@on
            }

            // Only Passive mode counts shots here. In Active mode each vanilla use-item event is
            // treated as the shot.
            if (shotMode != PASSIVE_MODE || !isShotControlEligible()) {
                shotCycleActive = false
                tickTimer = 0
                return@on
            }

            if (!shotCycleActive) {
                startShotCycleIfEligible()
                return@on
            }

            // With an interval of 5, the first shot fires when the cycle starts and the next one
            // every 5th server tick after that.
            tickTimer++
            if (tickTimer >= shotIntervalTicks) {
                tickTimer = 0
                triggerShot()
            }
        }

        on<BlockUpdateEvent> {
            if (DungeonUtils.f7Phase != M7Phases.P3 || isI4Complete || pos !in deviceBlocks) return@on

            if (old.block == Blocks.EMERALD_BLOCK && updated.block == Blocks.DYED_TERRACOTTA.blue()) {
                // The solver has already moved on to a different block, so this confirmation only
                // re-aims at that block instead of advancing the prediction a second time.
                val phaseAdvanced = solverTarget != null && solverTarget != pos
                doneBlocks.add(pos.immutable())
                speculativeDoneBlocks.remove(pos)
                speculativeAgeTicks.remove(pos)
                if (target == pos) target = null

                if (phaseAdvanced) {
                    updateAimSolution()
                } else if (prediction) {
                    advancePredictionAfterDisappearance()
                } else {
                    solverTarget = null
                    clearAimSolution()
                }
                return@on
            }

            if (updated.block == Blocks.EMERALD_BLOCK) {
                target = pos.immutable()
                val predictedCompletion = solverTarget == pos || pos in speculativeDoneBlocks
                // A new emerald in the same row and next to the predicted block is already covered
                // by the current aim. In Terror mode the aim covers the whole row. Either way the
                // prediction is kept.
                val canDualPrefire = solverTarget?.let { predicted ->
                    predicted.y == pos.y && (isTerrorAimActive() || abs(predicted.x - pos.x) == DEVICE_COLUMN_SPACING)
                } == true
                if (!predictedCompletion && canDualPrefire) return@on

                // The emerald is not one that was predicted, so all speculation is dropped and the
                // solver restarts from this block.
                if (!predictedCompletion) {
                    speculativeDoneBlocks.clear()
                    speculativeAgeTicks.clear()
                    solverTarget = pos.immutable()
                }
                updateAimSolution()
            }
        }

        on<RenderEvent.Extract> {
            // Leaving P3 or stepping off the device wipes solver state on every frame. The
            // complete flag is kept.
            if (DungeonUtils.f7Phase != M7Phases.P3 || !isOnDevice()) {
                resetI4State()
                return@on
            }

            aimPoint?.let { point ->
                drawFilledBox(aimPointBounds(point), aimPointColor, true)
            }

            for (pos in doneBlocks) {
                drawStyledBox(AABB(pos), doneColor, renderMode, true)
            }
        }

        on<WorldEvent.Load> {
            reset()
        }

        on<ChatPacketEvent> {
            if (value == GOLDOR_START_MESSAGE) reset()
        }

        on<EntityDataUpdateEvent> {
            // An entity in the room whose name becomes exactly "Active" marks the device complete.
            if (DungeonUtils.f7Phase == M7Phases.P3 && isPlayerInI4Room() && !isI4Complete && entity.name.string == ACTIVE_ENTITY_NAME) {
                onI4Complete()
            }
        }
    }

    private fun onI4Complete() {
        // While set, block updates are ignored until a world load, the Goldor message or a module
        // toggle calls reset.
        isI4Complete = true
        resetI4State()
        stopShotTimer()

        if (!i4CompleteNotification) return

        modMessage("§aI4 device complete")
        alert("§aI4 Complete")
    }

    private fun onPredictedShot() {
        if (!prediction) return
        tryAdvancePrefire()
    }

    private fun startShotCycleIfEligible() {
        if (!isShotControlEligible()) return

        if (shotMode != PASSIVE_MODE) {
            shotCycleActive = false
            tickTimer = 0
            return
        }

        shotCycleActive = true
        tickTimer = 0
        triggerShot()
    }

    private fun triggerShot() {
        if (shotMode == PASSIVE_MODE) onPredictedShot()
    }

    /**
     * Returns the replacement vanilla right-click delay while Active mode controls Terminator shots.
     */
    @JvmStatic
    fun modifyRightClickDelay(originalDelay: Int): Int {
        // Outside Active mode, or when not eligible, the vanilla delay is left unchanged.
        if (!enabled || shotMode != ACTIVE_MODE || !isShotControlEligible()) return originalDelay

        return shotIntervalTicks
    }

    private fun isShotControlEligible(): Boolean {
        if (isI4Complete || !isHoldingTerminator()) return false
        return isHoldingRightClick && DungeonUtils.f7Phase == M7Phases.P3 && isOnDevice()
    }

    private fun isHoldingTerminator(): Boolean {
        val player = mc.player ?: return false
        if (!isHoldingRightClick) return false

        // Reads the item id from custom data. An item without one yields an empty id, which never
        // matches.
        return player.mainHandItem
            .getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
            .copyTag()
            .getString("id")
            .orElse("") == TERMINATOR_ID
    }

    private fun stopShotTimer() {
        isHoldingRightClick = false
        shotCycleActive = false
        tickTimer = 0
    }

    private fun isOnDevice(): Boolean {
        val player = mc.player ?: return false
        // Player must stand within 0.5 of y 127 and inside x 62..65 and z 34..37, bounds
        // inclusive.
        return abs(player.y - 127.0) < 0.5 &&
            player.x in 62.0..65.0 &&
            player.z in 34.0..37.0
    }

    private fun isPlayerInI4Room(): Boolean {
        val player = mc.player ?: return false
        return I4_ROOM_BOUNDING_BOX.contains(player.position())
    }

    private fun updateAimSolution(preferredSpreadTarget: BlockPos? = null) {
        val current = solverTarget ?: target
        if (current == null) {
            clearAimSolution()
            return
        }

        // Terror aim is a fixed x at the row centre, so no spread target is used.
        if (isTerrorAimActive()) {
            spreadTarget = null
            aimPoint = calculateTerrorAimPoint(current)
            return
        }

        val adjacentTargets = getAdjacentCandidates(current)
        // If every neighbour is already done, the full neighbour list is used anyway, so the row
        // still gets a midpoint aim. Every device block has at least one neighbour 2 apart.
        val candidates = adjacentTargets
            .filterNot { it in doneBlocks || it in speculativeDoneBlocks }
            .ifEmpty { adjacentTargets }
        spreadTarget = preferredSpreadTarget?.takeIf { it in candidates }
            ?: selectGeneralSpreadTarget(current, candidates)
        aimPoint = calculateGeneralAimPoint(current, spreadTarget)
        // Stored so later choices can keep the crosshair at the same x.
        aimPoint?.let { previousGeneralAimX = it.x }
    }

    private fun refreshTerrorAimState() {
        val terrorActive = isTerrorAimActive()
        if (lastTerrorAimState == terrorActive) return

        lastTerrorAimState = terrorActive
        updateAimSolution()
    }

    private fun isTerrorAimActive(): Boolean {
        return ActionBarParser.stacks >= TERROR_STACK_THRESHOLD
    }

    private fun getAdjacentCandidates(current: BlockPos): List<BlockPos> =
        deviceBlocks.filter { it.y == current.y && abs(it.x - current.x) == DEVICE_COLUMN_SPACING }

    /**
     * Prefers a neighbour that keeps the aim at the same x as before, so the crosshair does not
     * have to move. Otherwise one is picked at random.
     */
    private fun selectGeneralSpreadTarget(current: BlockPos, candidates: List<BlockPos>): BlockPos? {
        if (candidates.size <= 1) return candidates.firstOrNull()

        val previousX = previousGeneralAimX
        if (previousX != null) {
            candidates.firstOrNull { candidate ->
                calculateGeneralAimPoint(current, candidate)?.x == previousX
            }?.let { return it }
        }

        return candidates.random()
    }

    private fun tryAdvancePrefire() {
        val current = solverTarget ?: target ?: return
        if (!isAimedAtCurrentAimPoint()) return

        // add returns false for a block that is already speculative, so its age is not reset. Only
        // the emerald actually seen lit gets a timeout.
        val startedSpeculation = speculativeDoneBlocks.add(current)
        if (startedSpeculation && current == target) speculativeAgeTicks[current] = 0
        advanceToNextPredictedTarget()
    }

    private fun advancePredictionAfterDisappearance() {
        advanceToNextPredictedTarget()
    }

    private fun advanceToNextPredictedTarget() {
        val activeRemaining = deviceBlocks.filterNot { it in doneBlocks || it in speculativeDoneBlocks }
        if (activeRemaining.isEmpty()) {
            solverTarget = null
            clearAimSolution()
            return
        }

        if (isTerrorAimActive()) {
            solverTarget = selectBestTerrorPrediction(activeRemaining)
            updateAimSolution()
            return
        }

        val best = selectBestGeneralPrediction(activeRemaining)
        solverTarget = best?.target
        if (best == null) {
            clearAimSolution()
        } else {
            updateAimSolution(preferredSpreadTarget = best.spreadTarget)
        }
    }

    /**
     * Picks a random row among those with the most blocks left, then a random block in that row.
     * Terror aim uses the row centre, so any block in the row gives the same point.
     */
    private fun selectBestTerrorPrediction(activeRemaining: List<BlockPos>): BlockPos? {
        val bestRowSize = activeRemaining.groupBy { it.y }.values.maxOfOrNull { it.size } ?: return null

        return activeRemaining.groupBy { it.y }
            .values
            .filter { it.size == bestRowSize }
            .randomOrNull()
            ?.randomOrNull()
    }

    /**
     * Scores each left-right neighbour pair in a row (6 pairs across 3 rows) by how many of its
     * two blocks are still active. Pairs with no active block are dropped. Ties prefer the
     * previous aim x.
     */
    private fun selectBestGeneralPrediction(activeRemaining: List<BlockPos>): GeneralPredictionChoice? {
        val activeSet = activeRemaining.toSet()
        val scoredPairs = deviceBlocks.flatMap { first ->
            deviceBlocks.mapNotNull { second ->
                if (first.y != second.y || second.x - first.x != DEVICE_COLUMN_SPACING) return@mapNotNull null
                val coverage = listOf(first, second).count { it in activeSet }
                if (coverage == 0) null else ScoredAimPair(first, second, coverage)
            }
        }

        val bestCoverage = scoredPairs.maxOfOrNull { it.coverage } ?: return null
        val bestPairs = scoredPairs.filter { it.coverage == bestCoverage }
        val previousX = previousGeneralAimX

        val best = previousX?.let { previous ->
            bestPairs.firstOrNull { pair ->
                calculateGeneralAimPoint(pair.first, pair.second)?.x == previous
            }
        } ?: bestPairs.randomOrNull()

        if (best == null) return null

        // The target is an active block of the chosen pair. The other block becomes the spread
        // target, even if that one is already done.
        val candidates = listOf(best.first, best.second).filter { it in activeSet }
        val target = candidates.randomOrNull() ?: return null
        val spreadTarget = if (target == best.first) best.second else best.first
        return GeneralPredictionChoice(target = target, spreadTarget = spreadTarget)
    }

    /**
     * One tick is added to every entry. If any entry reaches the timeout, all speculation is
     * rolled back. With a timeout of 10, a shot at age 0 expires on the 10th server tick after it.
     */
    private fun checkSpeculativeTimeouts() {
        if (speculativeAgeTicks.isEmpty()) return

        var expired = false
        speculativeAgeTicks.replaceAll { _, age ->
            val nextAge = age + 1
            if (nextAge >= predictionTimeoutTicks) expired = true
            nextAge
        }
        if (expired) rollbackSpeculativePrediction()
    }

    private fun rollbackSpeculativePrediction() {
        speculativeDoneBlocks.clear()
        speculativeAgeTicks.clear()
        // Falls back to the last emerald seen, unless that block has since been confirmed done.
        solverTarget = target?.takeUnless { it in doneBlocks }
        if (solverTarget == null) {
            clearAimSolution()
        } else {
            updateAimSolution()
        }
    }

    private fun isAimedAtCurrentAimPoint(): Boolean {
        val player = mc.player ?: return false
        val point = aimPoint ?: return false
        val start = player.eyePosition
        // The look ray is cast 64 blocks from the eyes. It counts as aimed when the ray crosses
        // the aim box.
        val look = player.lookAngle.scale(PREFIRE_RAY_LENGTH)
        return aimPointBounds(point).clip(start, start.add(look)).isPresent
    }

    private fun aimPointBounds(point: Vec3): AABB {
        val h = aimPixelSize / 2.0
        // The box is centred on the point in x and y but runs from the point back toward the
        // player in z. With size 0.25 and the point at z 49.95 it spans z 49.70 to 49.95, just in
        // front of the device faces at z 50.
        return AABB(point.x - h, point.y - h, point.z - aimPixelSize, point.x + h, point.y + h, point.z)
    }

    private fun calculateGeneralAimPoint(current: BlockPos, adjacent: BlockPos?): Vec3? {
        if (adjacent == null) return null
        // Aims halfway between two neighbouring blocks. Blocks at x 64 and 66 give 65.0, plus 0.5
        // for block centres, so x 65.5 at height y + 1.
        val midpointX = (current.x + adjacent.x) / 2.0
        return Vec3(midpointX + 0.5, current.y + 1.0, DEVICE_FRONT_Z)
    }

    private fun calculateTerrorAimPoint(current: BlockPos): Vec3 =
        Vec3(TERROR_CENTER_X, current.y + 1.0, DEVICE_FRONT_Z)

    private fun clearAimSolution() {
        spreadTarget = null
        aimPoint = null
    }

    /**
     * Unlike resetI4State, this also clears the complete flag and the held-click state.
     */
    private fun reset() {
        resetI4State()
        isI4Complete = false
        stopShotTimer()
    }

    private fun resetI4State() {
        doneBlocks.clear()
        speculativeDoneBlocks.clear()
        speculativeAgeTicks.clear()
        target = null
        solverTarget = null
        clearAimSolution()
        previousGeneralAimX = null
        lastTerrorAimState = null
    }

    override fun onEnable() {
        reset()
        super.onEnable()
    }

    override fun onDisable() {
        reset()
        super.onDisable()
    }
}
