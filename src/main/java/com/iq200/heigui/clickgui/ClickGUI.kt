/*
 * Draws a text-only menu of all registered modules and handles clicks on it. The full row layout
 * is rebuilt from ModuleManager.modules on every render and every click, so toggles, expansions
 * and visibility changes show at once. A click runs the same layout again and acts on the first
 * row whose box holds the cursor. The set of expanded modules lives in this object, so it outlasts
 * closing and reopening the screen.
 */
package com.iq200.heigui.clickgui

import com.iq200.heigui.Heigui.mc
import com.iq200.heigui.clickgui.settings.Setting
import com.iq200.heigui.clickgui.settings.impl.BooleanSetting
import com.iq200.heigui.clickgui.settings.impl.ColorSetting
import com.iq200.heigui.clickgui.settings.impl.NumberSetting
import com.iq200.heigui.clickgui.settings.impl.SelectorSetting
import com.iq200.heigui.features.Category
import com.iq200.heigui.features.HudElement
import com.iq200.heigui.features.Module
import com.iq200.heigui.features.ModuleManager
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.gui.screens.Screen
import net.minecraft.network.chat.Component

/** One column per category; a module row toggles on left-click and shows its settings on right-click. */
object ClickGUI : Screen(Component.literal("Heigui")) {
    private const val ROW_HEIGHT = 12
    /**
     * Used only for the click hit-box, not for drawing; text beyond 100 px is drawn but cannot be
     * clicked.
     */
    private const val ROW_WIDTH = 100

    /**
     * The click callback gets true for the left mouse button and false for any other button.
     */
    private class Row(val x: Int, val y: Int, val text: String, val click: (left: Boolean) -> Unit)

    private val expanded = mutableSetOf<Module>()

    /**
     * Columns start at x = 10 and sit 110 px apart, so the third category is at x = 230. Each
     * column opens with a bold header row whose click does nothing, and every row below it is 12
     * px lower.
     */
    private fun rows(): List<Row> = Category.entries.flatMapIndexed { column, category ->
        val x = 10 + 110 * column
        var y = 10
        val rows = mutableListOf(Row(x, y, "§l${category.name}") {})
        for (module in ModuleManager.modules.filter { it.category == category }) {
            y += ROW_HEIGHT
            // Green for enabled and grey for disabled. Right-click toggles expansion: remove
            // returns false when the module was absent, and the module is then added.
            rows += Row(x, y, (if (module.enabled) "§a" else "§7") + module.name) { left ->
                if (left) module.toggle() else if (!expanded.remove(module)) expanded += module
            }
            if (module !in expanded) continue
            // Each setting's visibility lambda, set by withDependency, is asked anew on every
            // layout.
            for (setting in module.settings.filter { it.visibility() }) {
                y += ROW_HEIGHT
                rows += Row(x, y, "${setting.name}: ${setting.text()}") { setting.click(it) }
            }
        }
        rows
    }

    /**
     * A selector shows the option name at its index. A colour shows as #AARRGGBB. A HUD setting
     * shows its own enabled flag. Any other value is shown as it is.
     */
    private fun Setting<*>.text(): Any? = when (this) {
        is SelectorSetting -> options[value]
        is ColorSetting -> "#%08X".format(value.argb)
        else -> (value as? HudElement)?.enabled ?: value
    }

    /**
     * Boolean and HUD settings change only on left-click. Numbers step up or down by one
     * increment. A selector cycles, and adding size - 1 modulo size steps back: with 3 options,
     * index 0 goes to (0 + 2) % 3 = 2.
     */
    private fun Setting<*>.click(left: Boolean) {
        when (this) {
            is BooleanSetting -> if (left) value = !value
            is NumberSetting -> step(if (left) 1 else -1)
            is SelectorSetting -> value = (value + if (left) 1 else options.size - 1) % options.size
            else -> (value as? HudElement)?.let { if (left) it.enabled = !it.enabled }
        }
    }

    override fun render(guiGraphics: GuiGraphics, mouseX: Int, mouseY: Int, partialTick: Float) {
        // Colour -1 is opaque white with a shadow; the § codes inside the text choose the visible
        // colours.
        for (row in rows()) guiGraphics.drawString(mc.font, row.text, row.x, row.y, -1, true)
    }

    override fun mouseClicked(mouseX: Double, mouseY: Double, button: Int): Boolean {
        // Rows in a column are 12 px apart and exactly 12 px tall, and columns are 110 px apart
        // with 100 px hit-boxes, so at most one row matches.
        val row = rows().firstOrNull { mouseX >= it.x && mouseX < it.x + ROW_WIDTH && mouseY >= it.y && mouseY < it.y + ROW_HEIGHT }
            ?: return false
        // Button 0 is the left button; every other button is treated as a right-click.
        row.click(button == 0)
        // Returning true consumes the click; a click on no row returns false above.
        return true
    }
}
