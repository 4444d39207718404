/*
 * Tracks progress through the Goldor boss sections by reading chat messages, and draws that
 * progress in two HUD elements. Chat lines enter through the listener in init. Fixed boss messages
 * switch rendering on or off or mark the gate, and every other line goes to handleCompletion,
 * which counts terminals, levers and devices from the "(n/total)" counter. A section advances once
 * its counter reaches the total and the gate message has arrived, in either order. Pre device
 * rules stored in term_rules.json map a teammate's class and the current section to the device
 * section it completes.
 */
package com.iq200.heigui.features.impl.floor7

import com.google.gson.reflect.TypeToken
import com.iq200.heigui.config.JsonConfig
import com.iq200.heigui.events.ChatPacketEvent
import com.iq200.heigui.events.WorldEvent
import com.iq200.heigui.events.core.on
import com.iq200.heigui.features.Category
import com.iq200.heigui.features.Module
import com.iq200.heigui.utils.Colors
import com.iq200.heigui.utils.playSoundAtPlayer
import com.iq200.heigui.utils.render.getStringWidth
import com.iq200.heigui.utils.render.text
import com.iq200.heigui.utils.render.textDim
import com.iq200.heigui.utils.skyblock.dungeon.DungeonClass
import com.iq200.heigui.utils.skyblock.dungeon.DungeonListener
import net.minecraft.sounds.SoundEvents

object TermInfo : Module(
    name = "Term Info",
    category = Category.FLOOR7,
    description = "Shows the current Goldor section's terminal, lever, device, and gate progress."
) {
    private const val SECOND_SECTION = 2
    private const val MAX_SECTIONS = 4
    private const val LEVERS_PER_SECTION = 2
    private const val DEVICE_NOTIFICATION_DURATION_MS = 1250L

    private const val GOLDOR_START_MESSAGE = "[BOSS] Goldor: Who dares trespass into my domain?"
    private const val GATE_DESTROYED_MESSAGE = "The gate has been destroyed!"
    private const val CORE_OPENING_MESSAGE = "The Core entrance is opening!"
    private val COMPLETION_REGEX =
        Regex("^(.{1,16}) (activated|completed) a (terminal|lever|device)! \\((\\d+)/(\\d+)\\)$")

    private var shouldRender = false
    private var section = 1
    private var terminals = 0
    private var levers = 0
    /**
     * Indexed directly by section number 1..MAX_SECTIONS, so slot 0 is never used and the size is
     * 5.
     */
    private val devices = BooleanArray(MAX_SECTIONS + 1)
    private var gate = false
    private var sectionComplete = false
    /**
     * Last counter value seen in this section; 0 means nothing has completed yet, which disables
     * the "counter went down" check.
     */
    private var lastCompleted = 0

    private var deviceNotificationText = ""
    private var deviceNotificationUntil = 0L

    private val rulesConfig = JsonConfig(
        "term_rules.json",
        object : TypeToken<TermRulesData>() {}.type,
        { TermRulesData() }
    )

    private val deviceNotifyHud by HUD(
        "Device Notify",
        "Shows a movable notification when a normal or pre device is completed.",
        true,
        10,
        50,
        2.0f
    ) { example ->
        val visible = example || System.currentTimeMillis() < deviceNotificationUntil
        // A hidden HUD reports a 0 by 0 size.
        if (!visible) return@HUD 0 to 0

        val text = if (example) "§aPre4 Completed" else deviceNotificationText
        textDim(text, 0, 0, Colors.WHITE)
    }

    private val hud by HUD(
        "Term Info",
        "Shows terminal, lever, device, and gate progress for the current Goldor section."
    ) { example ->
        if (!example && (!DungeonListener.inBoss || !shouldRender)) return@HUD 0 to 0

        // Section 2 needs 5 terminals and every other section needs 4.
        val terminalsNeeded = if (section == SECOND_SECTION) 5 else 4
        // The count is clamped for display, so 3 lever messages still read 2/2, shown green once
        // the target is met.
        val leverLine = "§6Levers ${if (levers >= LEVERS_PER_SECTION) "§a" else "§c"}${levers.coerceAtMost(LEVERS_PER_SECTION)}§8/§a$LEVERS_PER_SECTION"
        val terminalLine = "§6Terms ${if (terminals >= terminalsNeeded) "§a" else "§c"}${terminals.coerceAtMost(terminalsNeeded)}§8/§a$terminalsNeeded"
        val deviceLine = "§6Device ${if (isDeviceComplete(section)) "§a✔" else "§c✘"}"
        val gateLine = "§6Gate ${if (gate) "§a✔" else "§c✘"}"

        text(leverLine, 0, 0, Colors.WHITE)
        text(terminalLine, 0, 9, Colors.WHITE)
        text(deviceLine, 0, 18, Colors.WHITE)
        text(gateLine, 0, 27, Colors.WHITE)

        val width = listOf(leverLine, terminalLine, deviceLine, gateLine)
            .maxOf { it.getStringWidth() }
        // The height is 36 because four lines are drawn 9 pixels apart.
        width to 36
    }

    init {
        rulesConfig.load()
        on<ChatPacketEvent> {
            when {
                value == GOLDOR_START_MESSAGE -> shouldRender = true
                value == GATE_DESTROYED_MESSAGE -> {
                    gate = true
                    // Covers the case where the counter hit its total before the gate broke;
                    // handleCompletion covers the reverse order.
                    if (sectionComplete) advanceSection()
                }
                value == CORE_OPENING_MESSAGE -> shouldRender = false
                else -> handleCompletion(value)
            }
        }

        on<WorldEvent.Load> {
            shouldRender = false
            resetRun()
        }
    }

    private fun handleCompletion(message: String) {
        val match = COMPLETION_REGEX.matchEntire(message) ?: return
        val type = match.groupValues[3]
        // toIntOrNull drops lines whose digit run is too long for an Int, instead of throwing.
        val completed = match.groupValues[4].toIntOrNull() ?: return
        val total = match.groupValues[5].toIntOrNull() ?: return

        // A lower counter than before means a new section has started
        if (lastCompleted != 0 && completed < lastCompleted) advanceSection()
        // An unchanged counter on a device message is treated as a pre device
        if (completed == lastCompleted) {
            // For example, a device message that repeats "(3/7)" after a terminal at 3/7 adds no
            // progress, so only a matching pre device rule can mark a device.
            if (type == "device") {
                applyPreDeviceRule(match.groupValues[1])?.let { preSection ->
                    showDeviceNotification("Pre$preSection Completed")
                }
            }
            // Returning here leaves lastCompleted unchanged, so a later "(4/7)" still counts
            // normally.
            return
        }

        when (type) {
            "device" -> {
                // Always marks the current section's device, even if a pre device rule already set
                // it.
                setDeviceComplete(section)
                showDeviceNotification("Device Completed")
            }
            "terminal" -> terminals++
            "lever" -> levers++
        }
        lastCompleted = completed
        // For example, "(7/7)" sets sectionComplete, and if the gate is already down the section
        // advances at once.
        if (completed >= total) {
            sectionComplete = true
            if (gate) advanceSection()
        }
    }

    private fun advanceSection() {
        // The section can pass MAX_SECTIONS, and isDeviceComplete and setDeviceComplete ignore
        // such values rather than indexing out of bounds.
        section++
        resetSection()
    }

    private fun resetRun() {
        section = 1
        // Devices are cleared only per run, so a pre device done early stays marked when its own
        // section arrives.
        devices.fill(false)
        deviceNotificationText = ""
        deviceNotificationUntil = 0L
        resetSection()
    }

    private fun resetSection() {
        terminals = 0
        levers = 0
        gate = false
        sectionComplete = false
        lastCompleted = 0
    }

    private fun applyPreDeviceRule(playerName: String): Int? {
        val teammate = DungeonListener.dungeonTeammates.firstOrNull {
            it.name.equals(playerName, ignoreCase = true)
        }
        // Returns null when no teammate matches the name or the class is EMPTY.
        val dungeonClass = teammate?.clazz?.takeIf { it != DungeonClass.EMPTY } ?: return null
        // Rules are tried in list order and already completed devices are skipped, so a later rule
        // for the same class and section can take effect.
        val rule = rulesConfig.data.rules.firstOrNull {
            it.dungeonClass == dungeonClass &&
                it.triggerSection == section &&
                it.deviceSection in 1..MAX_SECTIONS &&
                !isDeviceComplete(it.deviceSection)
        } ?: return null

        setDeviceComplete(rule.deviceSection)
        return rule.deviceSection
    }

    private fun isDeviceComplete(targetSection: Int): Boolean =
        targetSection in 1..MAX_SECTIONS && devices[targetSection]

    private fun setDeviceComplete(targetSection: Int) {
        if (targetSection in 1..MAX_SECTIONS) devices[targetSection] = true
    }

    private fun showDeviceNotification(message: String) {
        // With the HUD disabled there is no text or sound, but callers have already updated device
        // state.
        if (!deviceNotifyHud.enabled) return
        deviceNotificationText = "§a$message"
        deviceNotificationUntil = System.currentTimeMillis() + DEVICE_NOTIFICATION_DURATION_MS
        playSoundAtPlayer(SoundEvents.NOTE_BLOCK_PLING.value())
    }

    fun addRule(dungeonClass: DungeonClass, triggerSection: Int, deviceSection: Int): Boolean {
        val newRule = TermRule(dungeonClass, triggerSection, deviceSection)
        // Returns false when an equal rule already exists, so the list holds no duplicates.
        if (rulesConfig.data.rules.any { it == newRule }) return false
        rulesConfig.update { it.rules.add(newRule) }
        return true
    }

    fun removeRule(index: Int): TermRule? {
        // An invalid index returns null and leaves the config untouched.
        if (index !in rulesConfig.data.rules.indices) return null
        var removed: TermRule? = null
        // The removed rule is captured from inside the update lambda so it can be returned.
        rulesConfig.update { removed = it.rules.removeAt(index) }
        return removed
    }

    /**
     * Returns a snapshot copy, so callers cannot change the stored rules.
     */
    fun getRules(): List<TermRule> = rulesConfig.data.rules.toList()
}
