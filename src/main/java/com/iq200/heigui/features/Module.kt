/*
 * Base class for features. It ties the enabled flag to EventBus subscription, keyed by the
 * subclass's own Class object. Subclasses register listeners with on, usually in their init
 * blocks, and declare settings with delegates that fill the settings list. toggle flips enabled
 * and then calls onEnable or onDisable, which subscribe or unsubscribe the class. ModuleManager
 * keeps the registered modules and draws the HUD settings of the enabled ones.
 */
package com.iq200.heigui.features

import com.iq200.heigui.Heigui
import com.iq200.heigui.clickgui.settings.AlwaysActive
import com.iq200.heigui.clickgui.settings.Setting
import com.iq200.heigui.events.core.Event
import com.iq200.heigui.events.core.EventBus
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics

abstract class Module(val name: String, val category: Category, val description: String, toggled: Boolean = false) {
    var enabled = toggled
        /**
         * Changes only through toggle.
         */
        private set
    val settings = mutableListOf<Setting<*>>()
    val mc: Minecraft get() = Heigui.mc

    /** Listeners of an @AlwaysActive module run while it is disabled too, so its handlers check [enabled]. */
    @PublishedApi
    internal val alwaysActive = this::class.java.isAnnotationPresent(AlwaysActive::class.java)

    init {
        // Not onEnable(): the subclass is not initialised yet.
        if (toggled) EventBus.subscribe(this::class.java)
    }

    /**
     * Overrides of onEnable and onDisable must call super, or the bus subscription falls out of
     * step with enabled.
     */
    fun toggle() {
        enabled = !enabled
        if (enabled) onEnable() else onDisable()
    }

    open fun onEnable() {
        EventBus.subscribe(this::class.java)
    }

    open fun onDisable() {
        EventBus.unsubscribe(this::class.java)
    }

    /**
     * Passes this module's alwaysActive flag, so without the annotation these listeners run only
     * while the module is subscribed.
     */
    inline fun <reified T : Event> on(priority: Int = 0, noinline block: T.() -> Unit) =
        EventBus.registerListener(this::class.java, T::class.java, priority, alwaysActive, block)

    /**
     * Wraps a HudElement in a plain Setting. It joins settings only when declared with "by".
     * render returns the width and height it drew; renderHuds passes false for example.
     */
    fun HUD(
        name: String, desc: String, toggled: Boolean = true, x: Int = 10, y: Int = 10, scale: Float = 1f,
        render: GuiGraphics.(example: Boolean) -> Pair<Int, Int>,
    ) = Setting(name, desc, HudElement(toggled, x, y, scale, render))
}

/**
 * Only enabled can change, through the ClickGUI; the position and scale are fixed when the element
 * is built.
 */
class HudElement(var enabled: Boolean, val x: Int, val y: Int, val scale: Float, val render: GuiGraphics.(example: Boolean) -> Pair<Int, Int>)

object ModuleManager {
    val modules = mutableListOf<Module>()

    /**
     * Modules that are disabled are skipped, even when their HUD element is enabled.
     */
    fun renderHuds(graphics: GuiGraphics) {
        val pose = graphics.pose()
        for (module in modules) {
            if (!module.enabled) continue
            for (setting in module.settings) {
                // Settings whose value is not a HudElement are skipped.
                val hud = setting.value as? HudElement ?: continue
                if (!hud.enabled) continue
                // Push and pop keep each HUD's transform from leaking into the next. Translating
                // before scaling scales about the HUD's origin, so at scale 2 placed at (10, 10),
                // content drawn at x = 5 lands at x = 20.
                pose.pushPose()
                pose.translate(hud.x.toDouble(), hud.y.toDouble(), 0.0)
                pose.scale(hud.scale, hud.scale, 1f)
                hud.render(graphics, false)
                pose.popPose()
            }
        }
    }
}
