/*
 * Watches the player's position and incoming chat. When a stored rule matches, it moves a SkyBlock
 * item from the main inventory into a chosen hotbar slot with one swap click. The item is
 * identified by its custom-data "uuid" string. Rules persist through a JsonConfig and are built
 * from the held item by addPositionRule or addChatRule. Chat matches only queue a rule in
 * pendingRule; the tick handler performs a queued swap once no screen is open and the player
 * stands still, and otherwise scans position rules. A rule id recorded in triggeredRules blocks
 * further swaps for that rule until a world load clears the set.
 */
package com.iq200.heigui.features.impl.skyblock

import com.google.gson.reflect.TypeToken
import com.iq200.heigui.Heigui
import com.iq200.heigui.clickgui.settings.AlwaysActive
import com.iq200.heigui.config.JsonConfig
import com.iq200.heigui.events.ChatPacketEvent
import com.iq200.heigui.events.TickEvent
import com.iq200.heigui.events.WorldEvent
import com.iq200.heigui.features.Category
import com.iq200.heigui.features.Module
import com.iq200.heigui.utils.modMessage
import com.iq200.heigui.utils.skyblock.Island
import com.iq200.heigui.utils.skyblock.LocationUtils
import net.minecraft.core.component.DataComponents
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.inventory.ContainerInput
import net.minecraft.world.item.component.CustomData
import kotlin.math.abs

@AlwaysActive
object AutoSwap : Module(
    name = "Auto Swap",
    category = Category.SKYBLOCK,
    description = "Moves configured items into a hotbar slot when a position or chat rule is triggered.",
) {
    private val config = JsonConfig("auto_swap.json", object : TypeToken<AutoSwapData>() {}.type, ::AutoSwapData)
    private var pendingRule: AutoSwapRule? = null
    /**
     * Holds the ids of rules that have already swapped. beginSwap and chat matching skip these, so
     * each rule swaps once until the next world load.
     */
    private val triggeredRules = mutableSetOf<String>()
    /**
     * Horizontal speed per tick above which the player counts as moving. Only x and z are checked,
     * so falling or jumping alone never blocks a swap.
     */
    private const val MOVEMENT_EPSILON = 0.003

    init {
        config.load()

        // A queued chat rule takes precedence. While one is pending, position rules are not
        // scanned, even on ticks where that swap must wait for a screen to close or movement to
        // stop.
        on<TickEvent.Start> {
            if (!enabled) return@on
            pendingRule?.let { rule ->
                if (Heigui.mc.gui.screen() == null && !isPlayerMoving()) {
                    // The rule is cleared before beginSwap, so a swap that beginSwap rejects (for
                    // example, the item is already in the hotbar) drops the rule instead of
                    // retrying every tick.
                    pendingRule = null
                    beginSwap(rule)
                }
                return@on
            }

            if (Heigui.mc.gui.screen() != null) return@on
            processPositionRules()
        }

        on<ChatPacketEvent> {
            if (!enabled) return@on
            // Only one chat rule can be queued at a time, and messages that arrive while one is
            // waiting are not matched.
            if (pendingRule != null) return@on

            // Takes the first matching rule in list order. The test is a case-insensitive
            // substring, so the text "ready" also matches a message containing "Already".
            config.data.rules.firstOrNull { rule ->
                rule.id !in triggeredRules &&
                    rule.triggerType == AutoSwapTriggerType.CHAT &&
                    !rule.itemUuid.isNullOrBlank() &&
                    !rule.chatText.isNullOrBlank() &&
                    value.contains(rule.chatText, ignoreCase = true)
            }?.let { rule ->
                val itemUuid = rule.itemUuid ?: return@let
                // The rule is queued only when there is something to move. If the item is already
                // in the hotbar or absent, the rule stays untriggered and can match a later
                // message.
                if (!isInHotbar(itemUuid) && findMainInventorySlot(itemUuid) != null) {
                    pendingRule = rule
                }
            }
        }

        on<WorldEvent.Load> {
            // A new world discards any queued swap and makes every rule eligible to fire again.
            pendingRule = null
            triggeredRules.clear()
        }
    }

    override fun onEnable() {
        // Reloads the rule list from the config each time the module is enabled.
        config.load()
        super.onEnable()
    }

    override fun onDisable() {
        pendingRule = null
        super.onDisable()
    }

    /**
     * Stores the player's current coordinates, island and held item's uuid as a position rule.
     * hotbarSlot is zero-based and shown to the user as hotbarSlot + 1. Returns false when there
     * is no player, the held item has no uuid, or the island is Unknown.
     */
    fun addPositionRule(hotbarSlot: Int, radius: Double): Boolean {
        val player = Heigui.mc.player ?: return false
        val stack = player.mainHandItem
        val tags = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag()
        // An item without a custom "uuid" string yields "", which counts as blank and rejects the
        // rule.
        val targetItemUuid = tags.getString("uuid").orElse("")
        if (stack.isEmpty || targetItemUuid.isBlank()) {
            modMessage("§cHold a SkyBlock item with a UUID before adding an Auto Swap rule.")
            return false
        }

        val island = LocationUtils.currentArea
        if (island == Island.Unknown) {
            modMessage("§cWait for the current island to load before adding a position rule.")
            return false
        }

        val rule = AutoSwapRule(
            triggerType = AutoSwapTriggerType.POSITION,
            itemUuid = targetItemUuid,
            itemName = stack.hoverName.string,
            hotbarSlot = hotbarSlot,
            island = island.name,
            x = player.x,
            y = player.y,
            z = player.z,
            radius = radius,
        )
        config.update { it.rules.add(rule) }
        modMessage(
            "§aAdded position rule for §e${rule.itemName} §aat §e${formatPosition(rule)} " +
                "§7(radius ${formatRadius(radius)}) §aon §e${island.displayName}§a to hotbar slot §e${hotbarSlot + 1}§a.",
        )
        return true
    }

    /**
     * Uses the same held-item check as addPositionRule. The trigger text is trimmed and must not
     * be empty after trimming.
     */
    fun addChatRule(hotbarSlot: Int, chatText: String): Boolean {
        val player = Heigui.mc.player ?: return false
        val stack = player.mainHandItem
        val tags = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag()
        val targetItemUuid = tags.getString("uuid").orElse("")
        if (stack.isEmpty || targetItemUuid.isBlank()) {
            modMessage("§cHold a SkyBlock item with a UUID before adding an Auto Swap rule.")
            return false
        }

        val trimmedText = chatText.trim()
        if (trimmedText.isEmpty()) {
            modMessage("§cThe chat trigger text cannot be empty.")
            return false
        }

        val rule = AutoSwapRule(
            triggerType = AutoSwapTriggerType.CHAT,
            itemUuid = targetItemUuid,
            itemName = stack.hoverName.string,
            hotbarSlot = hotbarSlot,
            chatText = trimmedText,
        )
        config.update { it.rules.add(rule) }
        modMessage(
            "§aAdded chat rule for §e${rule.itemName} §aon §e\"$trimmedText\" §ato hotbar slot §e${hotbarSlot + 1}§a.",
        )
        return true
    }

    fun getRules(): List<AutoSwapRule> = config.data.rules.toList()

    /**
     * Returns null for an out-of-range index. Otherwise it removes the rule and forgets that
     * rule's triggered state.
     */
    fun removeRule(index: Int): AutoSwapRule? {
        if (index !in config.data.rules.indices) return null
        // The removed rule is carried out of the update lambda through this var.
        var removed: AutoSwapRule? = null
        config.update { removed = it.rules.removeAt(index) }
        removed?.id?.let(triggeredRules::remove)
        return removed
    }

    fun clearRules(): Int {
        val count = config.data.rules.size
        if (count == 0) return 0
        config.update { it.rules.clear() }
        triggeredRules.clear()
        return count
    }

    fun describeRule(rule: AutoSwapRule): String {
        val trigger = when (rule.triggerType) {
            AutoSwapTriggerType.POSITION -> {
                // Falls back to the raw stored island name when it matches no Island entry.
                val island = Island.entries.find { it.name == rule.island }?.displayName ?: rule.island
                "Position ${formatPosition(rule)} radius ${formatRadius(rule.radius ?: 0.0)} on $island"
            }
            AutoSwapTriggerType.CHAT -> "Chat \"${rule.chatText.orEmpty()}\""
        }
        // Shows only the last 8 characters of the uuid, and flags rules whose uuid is missing or
        // blank.
        val uuid = rule.itemUuid?.takeIf { it.isNotBlank() }?.let { "UUID …${it.takeLast(8)}" } ?: "missing UUID; recreate this rule"
        return "$trigger -> ${rule.itemName} [$uuid] to slot ${rule.hotbarSlot + 1}"
    }

    /**
     * Collects position rules on the current island whose sphere contains the player, then swaps
     * for the first one that beginSwap accepts. Nothing is swapped while the player is moving.
     */
    private fun processPositionRules() {
        val player = Heigui.mc.player ?: return
        val currentIsland = LocationUtils.currentArea.name
        val pendingRules = config.data.rules.filter { rule ->
            rule.triggerType == AutoSwapTriggerType.POSITION &&
                rule.island == currentIsland &&
                isInsidePositionRule(rule, player.x, player.y, player.z)
        }
        if (isPlayerMoving()) return
        for (rule in pendingRules) {
            // At most one swap happens per tick; other matching rules get their turn on later
            // ticks.
            if (rule.id !in triggeredRules && beginSwap(rule)) return
        }
    }

    /**
     * Sends one swap click between the item's inventory slot and the rule's hotbar slot, and
     * returns true only when the click was sent. It gives up if a screen is open, the player is
     * moving, a container other than the player's inventory is open, the rule already fired, or
     * the item is already in the hotbar or not found.
     */
    private fun beginSwap(rule: AutoSwapRule): Boolean {
        val player = Heigui.mc.player ?: return false
        if (Heigui.mc.gui.screen() != null || isPlayerMoving()) return false
        if (player.containerMenu !== player.inventoryMenu) return false

        val itemUuid = rule.itemUuid?.takeIf { it.isNotBlank() } ?: return false
        if (rule.id in triggeredRules || isInHotbar(itemUuid)) return false

        val sourceIndex = findMainInventorySlot(itemUuid) ?: return false
        // Converts the inventory index into the menu's slot number, because the click is addressed
        // by menu slot.
        val sourceSlot = player.inventoryMenu.findSlot(player.inventory, sourceIndex)
        if (sourceSlot.isEmpty) return false

        val gameMode = Heigui.mc.gameMode ?: return false
        // With SWAP, the button argument is a hotbar index. The stack in sourceSlot therefore
        // trades places with hotbar slot rule.hotbarSlot, whatever that slot holds.
        gameMode.handleContainerInput(
            player.inventoryMenu.containerId,
            sourceSlot.asInt,
            rule.hotbarSlot,
            ContainerInput.SWAP,
            player,
        )
        // The id is recorded only after the click is sent, so failed attempts leave the rule
        // eligible.
        triggeredRules += rule.id
        player.closeContainer()
        return true
    }

    /**
     * Returns the first matching index or null. Empty stacks read as "", which never equals a
     * target, since every caller passes a non-blank uuid.
     */
    private fun findMainInventorySlot(targetItemUuid: String): Int? {
        val inventory = Heigui.mc.player?.inventory ?: return null
        // Main inventory slots, excluding the hotbar
        for (index in Inventory.SELECTION_SIZE until Inventory.INVENTORY_SIZE) {
            val uuid = inventory.getItem(index)
                .getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag()
                .getString("uuid")
                .orElse("")
            if (uuid == targetItemUuid) return index
        }
        return null
    }

    /**
     * Covers indices 0 up to SELECTION_SIZE, the hotbar range that findMainInventorySlot skips.
     */
    private fun isInHotbar(targetItemUuid: String): Boolean {
        val inventory = Heigui.mc.player?.inventory ?: return false
        for (index in 0 until Inventory.SELECTION_SIZE) {
            val uuid = inventory.getItem(index)
                .getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag()
                .getString("uuid")
                .orElse("")
            if (uuid == targetItemUuid) return true
        }
        return false
    }

    private fun isPlayerMoving(): Boolean {
        // With no player, this reports moving so that swaps wait.
        val movement = Heigui.mc.player?.deltaMovement ?: return true
        return abs(movement.x) > MOVEMENT_EPSILON || abs(movement.z) > MOVEMENT_EPSILON
    }

    /**
     * Compares squared distances to avoid a square root. For example, an offset of (3, 0, 4) gives
     * 9 + 0 + 16 = 25, which is inside radius 5 because 25 <= 25. Rules missing a coordinate, or
     * with no positive radius, never match.
     */
    private fun isInsidePositionRule(rule: AutoSwapRule, x: Double, y: Double, z: Double): Boolean {
        val targetX = rule.x ?: return false
        val targetY = rule.y ?: return false
        val targetZ = rule.z ?: return false
        val radius = rule.radius?.takeIf { it > 0.0 } ?: return false
        val dx = x - targetX
        val dy = y - targetY
        val dz = z - targetZ
        return dx * dx + dy * dy + dz * dz <= radius * radius
    }

    private fun formatPosition(rule: AutoSwapRule): String =
        String.format("%.2f, %.2f, %.2f", rule.x, rule.y, rule.z)

    /**
     * String.format uses the default locale, so the decimal separator can be a comma.
     */
    private fun formatRadius(radius: Double): String = String.format("%.2f", radius)
}
