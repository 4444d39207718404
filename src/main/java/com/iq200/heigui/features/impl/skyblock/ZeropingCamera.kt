/*
 * Predicts where the player will land after using a teleporting item and offers that point as a
 * camera position, so the view moves before the server confirms the move. A use input passes room,
 * item, target-block and mana filters. checkZpcm then computes a landing point from the EtherUtils
 * helpers, and setZpcmPosition stores it in renderPos and queues it in zpcmSent. Each incoming
 * position packet dequeues the oldest prediction and compares it with the server's absolute
 * position; a mismatch or an emptied queue drops the prediction. Timeouts, world loads and
 * disabling the module also clear it, while CameraHandler reads renderPos through the provider
 * overrides.
 */
package com.iq200.heigui.features.impl.skyblock

import com.iq200.heigui.clickgui.settings.impl.BooleanSetting
import com.iq200.heigui.clickgui.settings.impl.NumberSetting
import com.iq200.heigui.events.PacketEvent
import com.iq200.heigui.events.PlayerInputEvent
import com.iq200.heigui.events.TickEvent
import com.iq200.heigui.events.WorldEvent
import com.iq200.heigui.features.Category
import com.iq200.heigui.features.Module
import com.iq200.heigui.utils.Utils
import com.iq200.heigui.utils.camera.CameraHandler
import com.iq200.heigui.utils.camera.CameraPositionProvider
import com.iq200.heigui.utils.getTunerDistance
import com.iq200.heigui.utils.isEtherwarpItem
import com.iq200.heigui.utils.skyblock.ActionBarParser
import com.iq200.heigui.utils.skyblock.EtherUtils
import com.iq200.heigui.utils.skyblock.dungeon.DungeonListener
import com.iq200.heigui.utils.skyblock.dungeon.DungeonUtils
import com.iq200.heigui.utils.skyblock.dungeon.ScanUtils
import com.iq200.heigui.utils.skyblock.dungeon.tiles.RoomType
import com.iq200.heigui.utils.toBlockPos
import net.minecraft.core.component.DataComponents
import net.minecraft.world.entity.PositionMoveRotation
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.component.CustomData
import net.minecraft.world.level.block.AnvilBlock
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.ButtonBlock
import net.minecraft.world.level.block.CarpetBlock
import net.minecraft.world.level.block.CauldronBlock
import net.minecraft.world.level.block.ChestBlock
import net.minecraft.world.level.block.DispenserBlock
import net.minecraft.world.level.block.DropperBlock
import net.minecraft.world.level.block.EnderChestBlock
import net.minecraft.world.level.block.HopperBlock
import net.minecraft.world.level.block.LeverBlock
import net.minecraft.world.level.block.TrappedChestBlock
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.Vec3
import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket

object ZeropingCamera : Module(
    name = "Zeroping Camera",
    category = Category.SKYBLOCK,
    description = "Visually removes teleport latency for selected teleport abilities.",
), CameraPositionProvider {

    private val etherwarpEnabled: Boolean by BooleanSetting("Etherwarp", true, desc = "Predict Etherwarp teleports")
    private val instantTransmissionEnabled: Boolean by BooleanSetting(
        "Instant Transmission",
        true,
        desc = "Predict AOTE/AOTV Instant Transmission teleports"
    )
    private val witherImpactEnabled: Boolean by BooleanSetting(
        "Wither Impact",
        false,
        desc = "Predict Wither Impact teleports"
    )
    private val manaCheckEnabled: Boolean by BooleanSetting("Mana Check", true, desc = "Only predict teleports when you have enough mana")

    private val timeOutMs: Int by NumberSetting(
        name = "Timeout",
        default = 500,
        min = 100,
        max = 1000,
        increment = 50,
        unit = "ms",
        desc = "Time before an unconfirmed camera prediction is cleared"
    )

    /**
     * Latest predicted landing point. checkZpcm also starts from it, so a second teleport used
     * before the first is confirmed is predicted from the first predicted landing.
     */
    private var renderPos: Vec3? = null
    /**
     * Predictions waiting for server confirmation, oldest first. Each setZpcmPosition call adds
     * one and handleZpcm removes one per position packet.
     */
    private val zpcmSent = mutableListOf<Vec3>()
    /**
     * Time of the newest prediction. The timeout counts from here, so every chained prediction
     * extends the life of the whole chain.
     */
    private var lastZpcmPredictionAt = 0L
    /**
     * Time of the last Wither Impact prediction, used to keep such predictions at least 125 ms
     * apart.
     */
    private var lastWIMP: Long = 0L

    /**
     * Blocks whose use is left alone, such as containers and switches. Matching uses isInstance,
     * so subclasses of these classes are ignored as well.
     */
    private val ignoredBlocks = listOf(
        ChestBlock::class.java,
        EnderChestBlock::class.java,
        TrappedChestBlock::class.java,
        LeverBlock::class.java,
        ButtonBlock::class.java,
        HopperBlock::class.java,
        AnvilBlock::class.java,
        DropperBlock::class.java,
        DispenserBlock::class.java,
        CauldronBlock::class.java,
    )

    init {
        on<TickEvent.Start> {
            // With the default 500 ms, a prediction made at t=1000 is cleared on the first tick at
            // or after t=1500 if no packet has confirmed it.
            if (renderPos != null && System.currentTimeMillis() - lastZpcmPredictionAt >= timeOutMs) {
                clearZpcm()
            }
        }

        on<PlayerInputEvent.Use> {
            if (!isRoomAllowed()) return@on
            // On floor 7 no prediction is made during the boss fight.
            if (DungeonUtils.isFloor(7) && DungeonListener.inBoss) return@on

            val player = mc.player ?: return@on
            val mainHand = player.mainHandItem ?: return@on

            if (!isTpItem(mainHand)) return@on
            // The block under the event's hit result is checked here, and checkZpcm repeats the
            // check against mc.hitResult.
            val hit = result
            if (hit is BlockHitResult) {
                val block = mc.level?.getBlockState(hit.blockPos)?.block
                if (block != null && isIgnored(block)) return@on
            }

            // Mana is only checked when the setting is on; otherwise the prediction proceeds
            // whatever the action bar shows.
            if (manaCheckEnabled && !hasEnoughMana(mainHand)) return@on

            checkZpcm(mainHand, yRot, xRot)
        }

        on<PacketEvent.Receive> {
            // Only server position packets matter; every other packet falls through here.
            val pkt = packet as? ClientboundPlayerPositionPacket ?: return@on

            // Packets that arrive with no pending prediction are ignored, so normal server
            // corrections never touch this state.
            if (renderPos != null) {
                val player = mc.player ?: return@on
                // Relative flags in the packet are resolved against the player's current state,
                // which gives the absolute position that can be compared with the prediction.
                val newPos = PositionMoveRotation.calculateAbsolute(
                    PositionMoveRotation.of(player),
                    pkt.change(),
                    pkt.relatives(),
                )

                handleZpcm(newPos)
            }
        }

        on<WorldEvent.Load> {
            clearZpcm()
        }
    }

    override fun getCameraPosition(): Vec3? = renderPos

    /**
     * Both conditions are needed, because renderPos can stay set until the next clear.
     */
    override fun shouldOverridePosition(): Boolean = enabled && renderPos != null

    override fun shouldOverrideHitPos(): Boolean = false

    override fun shouldOverrideHitRot(): Boolean = false

    override fun shouldBlockKeyboardMovement(): Boolean = false

    /**
     * The hit position is exposed, but shouldOverrideHitPos returns false.
     */
    override fun getPosForHit(): Vec3? = renderPos

    override fun getRotForHit(): Vec3 = Vec3.ZERO

    /**
     * Returns null while the module is disabled, even if renderPos has not been cleared yet.
     */
    internal val activeZpcmPosition: Vec3?
        get() = if (enabled) renderPos else null

    private fun handleZpcm(newPos: PositionMoveRotation) {
        // If no prediction is queued, all prediction state is reset.
        if (zpcmSent.isEmpty()) return clearZpcm()

        val prediction = zpcmSent.removeFirst()
        // Exact double equality is used, so the predicted coordinates must match the server's bit
        // for bit; any difference counts as wrong.
        val correct = prediction.x == newPos.position.x &&
            prediction.y == newPos.position.y &&
            prediction.z == newPos.position.z

        // Example: with A and B queued, a packet matching A removes A and the camera stays at B. A
        // later packet matching B empties the queue and clears the state, leaving the camera on
        // the real player, who is now at B.
        if (!correct || zpcmSent.isEmpty()) {
            clearZpcm()
        }
    }

    /**
     * The provider is registered on every prediction, not once per module enable.
     */
    private fun setZpcmPosition(pos: Vec3) {
        renderPos = pos
        lastZpcmPredictionAt = System.currentTimeMillis()
        zpcmSent.add(pos)
        CameraHandler.registerProvider(this)
    }

    private fun clearZpcm() {
        renderPos = null
        zpcmSent.clear()
        lastZpcmPredictionAt = 0L
    }

    private fun isIgnored(block: Block): Boolean = ignoredBlocks.any { it.isInstance(block) }

    private fun isTpItem(item: ItemStack): Boolean {
        // The item ID is the "id" string in custom data, or an empty string when it is absent.
        val skyblockId = item.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag()
            .getString("id").orElse("")

        if (Utils.containsOneOf(
                skyblockId,
                arrayOf(
                    "ASPECT_OF_THE_END",
                    "ASPECT_OF_THE_VOID",
                    "ETHERWARP_CONDUIT",
                    "ASPECT_OF_THE_LEECH_1",
                    "ASPECT_OF_THE_LEECH_2",
                    "ASPECT_OF_THE_LEECH_3",
                )
            )
        ) return true

        if (Utils.containsOneOf(skyblockId, arrayOf("NECRON_BLADE", "SCYLLA", "HYPERION", "VALKYRIE", "ASTRAEA"))) {
            val tag = item.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag()
            // The five swords only count when their ability_scroll list holds exactly three
            // entries.
            if (tag.getListOrEmpty("ability_scroll").size() == 3) return true
        }
        return false
    }

    private fun checkZpcm(item: ItemStack, yaw: Float, pitch: Float) {
        val player = mc.player ?: return
        val world = mc.level ?: return

        // Room filtering here uses isRoomAllowedZPEW rather than the input handler's
        // isRoomAllowed.
        if (!isTpItem(item) || !isRoomAllowedZPEW()) return
        if (mc.hitResult is BlockHitResult) {
            val hit = mc.hitResult as BlockHitResult
            val block = world.getBlockState(hit.blockPos).block
            if (isIgnored(block)) return
        }

        val sneaking = player.isShiftKeyDown
        // Chaining: the origin is the pending prediction if one exists, otherwise the player's
        // real feet position.
        val startPos = renderPos ?: player.position()
        val eyePos = startPos.add(0.0, EtherUtils.eyeHeight, 0.0)

        // Sneaking with an etherwarp item takes the etherwarp path; every other sneaking use
        // returns below without a prediction.
        if (sneaking && item.isEtherwarpItem()) {
            if (!etherwarpEnabled) return
            val etherPos = EtherUtils.getEtherPosFromOrigin(
                origin = eyePos,
                yaw = yaw,
                pitch = pitch,
                distance = 57 + item.getTunerDistance()
            )
            val targetPos = etherPos.first ?: return
            // The second value of the pair marks whether the target is valid; invalid targets give
            // no prediction.
            if (!etherPos.second) return
            // Centers the player on top of the target block: block (10, 64, -3) gives (10.5,
            // 65.05, -2.5).
            setZpcmPosition(
                Vec3(
                    targetPos.x + 0.5,
                    targetPos.y + 1.05,
                    targetPos.z + 0.5
                )
            )
            return
        }

        if (sneaking) return
        val isWitherImpact = isWitherImpactItem(item)
        if (isWitherImpact && !witherImpactEnabled) return
        if (!isWitherImpact && !instantTransmissionEnabled) return

        val now = System.currentTimeMillis()
        // Wither Impact uses within 125 ms of the last predicted one are skipped.
        if (isWitherImpact && now - lastWIMP < 125L) return

        val range = getTpDistance(item)
        // Range 0 covers swords without three scrolls and IDs not listed in getTpDistance,
        // ETHERWARP_CONDUIT included, so none of these is predicted when used without sneaking.
        if (range == 0) return

        // Candidates are traced from the feet origin, not the eye position used for etherwarp.
        val predictions = EtherUtils.predictTeleportCandidates(
            distance = range,
            origin = startPos,
            yaw = yaw,
            pitch = pitch,
        )

        var predictedPosition: Vec3? = null
        for (position in predictions) {
            // Each candidate is lowered one block before it is resolved, and the first one that
            // resolves is used.
            predictedPosition = resolveZptpTarget(position.subtract(0.0, 1.0, 0.0)) ?: continue
            break
        }

        predictedPosition ?: return

        // No position change
        if (predictedPosition.toBlockPos() == startPos.toBlockPos()) return

        setZpcmPosition(predictedPosition)
        // The Wither Impact timer only advances when a prediction was actually made.
        if (isWitherImpact) lastWIMP = now
    }

    private fun isWitherImpactItem(item: ItemStack): Boolean {
        val tag = item.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag()
        val itemId = tag.getString("id").orElse("")
        if (!Utils.containsOneOf(itemId, arrayOf("NECRON_BLADE", "SCYLLA", "HYPERION", "VALKYRIE", "ASTRAEA"))) return false
        return tag.getListOrEmpty("ability_scroll").size() == 3
    }

    private fun getTpDistance(item: ItemStack): Int {
        val id = item.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag()
            .getString("id").orElse("")

        // The AOTE and AOTV ranges grow with the tuner bonus, so an AOTV with a bonus of 2 reaches
        // 14.
        return when (id) {
            "ASPECT_OF_THE_LEECH_1" -> 3
            "ASPECT_OF_THE_LEECH_2" -> 4
            "ASPECT_OF_THE_LEECH_3" -> 5

            "ASPECT_OF_THE_END" -> 8 + item.getTunerDistance()
            "ASPECT_OF_THE_VOID" -> 12 + item.getTunerDistance()

            "NECRON_BLADE", "SCYLLA", "HYPERION", "VALKYRIE", "ASTRAEA" -> {
                val tag = item.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag()
                if (tag.getListOrEmpty("ability_scroll").size() == 3) 10 else 0
            }

            else -> 0
        }
    }

    private fun resolveZptpTarget(target: Vec3): Vec3? {
        // A safe target is used as is. Otherwise, if the block at the target has collision and is
        // not carpet, one block higher is tried.
        if (isSafeZptpTarget(target)) return target

        val level = mc.level ?: return null
        val blockPos = target.toBlockPos()
        val state = level.getBlockState(blockPos)
        return if (state.getCollisionShape(level, blockPos).isEmpty || state.block is CarpetBlock) {
            null
        } else {
            // Example: a target inside a solid block at y=70 is retried at y=71 and is kept only
            // if that spot passes isSafeZptpTarget.
            target.add(0.0, 1.0, 0.0).takeIf(::isSafeZptpTarget)
        }
    }

    private fun isSafeZptpTarget(target: Vec3): Boolean {
        val level = mc.level ?: return false
        val pos = target.toBlockPos()
        // A target in a chunk that is not loaded is rejected; chunk coordinates are block
        // coordinates shifted right by 4.
        if (!level.hasChunk(pos.x shr 4, pos.z shr 4)) return false

        val ground = pos.below()
        val head = pos.above()
        val groundShape = level.getBlockState(ground).getCollisionShape(level, ground)
        val feetState = level.getBlockState(pos)
        val headShape = level.getBlockState(head).getCollisionShape(level, head)

        // The block below may be empty or at most one block tall; taller collision shapes fail.
        val groundClear = groundShape.isEmpty || groundShape.bounds().maxY <= 1.0
        // Carpet at feet level counts as clear even though it has collision.
        val feetClear = feetState.block is CarpetBlock || feetState.getCollisionShape(level, pos).isEmpty
        val headClear = headShape.isEmpty

        return groundClear && feetClear && headClear
    }

    /**
     * A room without a name counts as allowed. Otherwise rooms named Boulder or Teleport Maze, and
     * trap rooms, are refused.
     */
    private fun isRoomAllowedZPEW(): Boolean =
        ScanUtils.getCurrentRoom()?.data?.name?.let { !Utils.containsOneOf(it, arrayOf("Boulder", "Teleport Maze")) && ScanUtils.getCurrentRoom()?.data?.type != RoomType.TRAP }
            ?: true

    /**
     * Allows use when no current room is found. Otherwise it applies the same name and trap-room
     * filter.
     */
    private fun isRoomAllowed(): Boolean =
        ScanUtils.getCurrentRoom()?.let { !Utils.containsOneOf(it.data.name, arrayOf("Boulder", "Teleport Maze")) && it.data.type != RoomType.TRAP }
            ?: true

    /**
     * Swords need 150 mana and the listed teleport items need 50; any other item passes. The
     * swords are tested first.
     */
    private fun hasEnoughMana(item: ItemStack): Boolean {
        val currentMana = ActionBarParser.currentMana
        val id = item.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag()
            .getString("id").orElse("")

        return when {
            Utils.containsOneOf(id, arrayOf("NECRON_BLADE", "SCYLLA", "HYPERION", "VALKYRIE", "ASTRAEA")) -> currentMana >= 150
            Utils.containsOneOf(
                id,
                arrayOf(
                    "ASPECT_OF_THE_END",
                    "ASPECT_OF_THE_VOID",
                    "ETHERWARP_CONDUIT",
                    "ASPECT_OF_THE_LEECH_1",
                    "ASPECT_OF_THE_LEECH_2",
                    "ASPECT_OF_THE_LEECH_3"
                )
            ) -> currentMana >= 50

            else -> true
        }
    }

    /**
     * Prediction state is cleared before the base class finishes disabling the module.
     */
    override fun onDisable() {
        clearZpcm()
        super.onDisable()
    }
}
