/*
 * Clicks the attack key, the use key, or both for the player at a set rate. This happens while the
 * matching key is held, no screen is open, and the held item's SkyBlock id is in that button's
 * list. The lists live in a JSON config loaded at initialisation, and the help, add, remove and
 * list functions edit or print them. Each tick, a fraction of a click is added per button and
 * whole clicks are spent, so rates below 20 CPS spread evenly over ticks.
 */
package com.iq200.heigui.features.impl.dungeon

import com.google.gson.reflect.TypeToken
import com.iq200.heigui.clickgui.settings.impl.NumberSetting
import com.iq200.heigui.config.JsonConfig
import com.iq200.heigui.events.TickEvent
import com.iq200.heigui.features.Category
import com.iq200.heigui.features.Module
import com.iq200.heigui.utils.modMessage
import com.iq200.mixin.accessors.KeyMappingAccessor
import net.minecraft.client.KeyMapping
import net.minecraft.core.component.DataComponents
import net.minecraft.world.item.component.CustomData

/**
 * The ordinals index the owed array.
 */
enum class AutoClickButton { LEFT, RIGHT }

/**
 * Mutable lists, so the functions below can edit them in place inside config.update.
 */
data class AutoClickData(val left: MutableList<String> = mutableListOf(), val right: MutableList<String> = mutableListOf())

object AutoClick : Module(
    "Custom Auto Click",
    Category.DUNGEON,
    "Clicks at a set CPS while a mouse button is held with a listed item."
) {
    /**
     * Whole numbers from 1 to 20, in steps of 1.
     */
    private val cps by NumberSetting("CPS", 10, 1, 20, 1, desc = "Clicks per second.")
    private val config = JsonConfig("auto_click.json", object : TypeToken<AutoClickData>() {}.type, ::AutoClickData)
    // Clicks owed per button; CPS/20 is added each tick, whole clicks are spent.
    private val owed = DoubleArray(2)

    init {
        // Loaded once, when the object is first initialised.
        config.load()

        on<TickEvent.Start> {
            // Read once per tick and shared by both buttons.
            val id = heldId()
            AutoClickButton.entries.forEach { button ->
                val mapping = if (button == AutoClickButton.LEFT) mc.options.keyAttack else mc.options.keyUse
                // Any of these conditions clears the balance, so a rate is never banked while
                // clicking is not allowed.
                if (!mapping.isDown || mc.gui.screen() != null || id == null || id !in items(button)) {
                    owed[button.ordinal] = 0.0
                    return@forEach
                }
                // At CPS 15 each tick adds 0.75, and the balance goes 0.75, 1.5 → click → 0.5,
                // 1.25 → click → 0.25, 1.0 → click → 0: that is 3 clicks every 4 ticks.
                owed[button.ordinal] += cps / 20.0
                // The balance is below 1 after the loop and at most 1 is added per tick, so this
                // runs at most once per tick.
                while (owed[button.ordinal] >= 1) {
                    // Counts one click on the mapping's bound key, as a real press would.
                    KeyMapping.click((mapping as KeyMappingAccessor).key)
                    owed[button.ordinal]--
                }
            }
        }
    }

    fun help() {
        modMessage("§aCustom Auto Click commands:")
        // The empty prefix prints the line without the mod's prefix, under the header above.
        modMessage("§e/hg cac <lc|rc> add §8- §7Add the held item.", "")
        modMessage("§e/hg cac <lc|rc> remove [index] §8- §7Remove the held item, or the item at index.", "")
        modMessage("§e/hg cac <lc|rc> list §8- §7List the saved items.", "")
    }

    fun addCurrentItem(button: AutoClickButton) {
        // Returning modMessage's result ends the function early.
        val id = heldId() ?: return modMessage("§cHold a SkyBlock item with an ID.")
        if (id in items(button)) return modMessage("§e$id §7is already in the ${label(button)} list.")
        // The edit runs on the data object that update hands to the lambda.
        config.update { items(button, it).add(id) }
        modMessage("§aAdded §e$id §ato the ${label(button)} list.")
    }

    fun removeCurrentItem(button: AutoClickButton) {
        val id = heldId() ?: return modMessage("§cHold a SkyBlock item with an ID.")
        if (id !in items(button)) return modMessage("§e$id §7is not in the ${label(button)} list.")
        config.update { items(button, it).remove(id) }
        modMessage("§aRemoved §e$id §afrom the ${label(button)} list.")
    }

    fun removeItem(button: AutoClickButton, index: Int) {
        // Indexes are 1-based, as listItems prints them; 0 or a number past the end is rejected.
        if (index - 1 !in items(button).indices) return modMessage("§cNo ${label(button)} item at index $index.")
        var removed = ""
        // The removed id is captured inside the lambda so that it can be reported afterwards.
        config.update { removed = items(button, it).removeAt(index - 1) }
        modMessage("§aRemoved §e$removed §afrom the ${label(button)} list.")
    }

    fun listItems(button: AutoClickButton) {
        val items = items(button)
        if (items.isEmpty()) return modMessage("§eThe ${label(button)} list is empty.")
        modMessage("§aCustom Auto Click ${label(button)} items §8(§7${items.size}§8):")
        items.forEachIndexed { i, id -> modMessage("§8${i + 1}. §e$id", "") }
    }

    /**
     * By default, reads the loaded data; the edits above pass update's data instead.
     */
    private fun items(button: AutoClickButton, data: AutoClickData = config.data) =
        if (button == AutoClickButton.LEFT) data.left else data.right

    private fun label(button: AutoClickButton) = if (button == AutoClickButton.LEFT) "left click" else "right click"

    /**
     * The "id" string from the item's custom data. It is null when there is no player or no id, or
     * when the id is blank.
     */
    private fun heldId(): String? = mc.player?.mainHandItem
        ?.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)?.copyTag()?.getString("id")?.orElse(null)
        ?.takeIf { it.isNotBlank() }
}
