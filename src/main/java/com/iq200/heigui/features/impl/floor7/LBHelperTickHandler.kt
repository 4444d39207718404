/*
 * Counts server ticks while LBHelper holds or charges the last breath item, resetting LBHelper on
 * an open screen, a missing player or any other item, and schedules LBHelperChargeTask once the
 * count reaches a positive LBHelper.ticks.
 */
package com.iq200.heigui.features.impl.floor7

import com.iq200.heigui.Heigui
import com.iq200.heigui.events.TickEvent
import com.iq200.heigui.utils.handlers.schedule

internal object LBHelperTickHandler : (TickEvent.Server) -> Unit {
    override fun invoke(event: TickEvent.Server) {
        if (Heigui.mc.gui.screen() != null) {
            LBHelper.reset()
            return
        }
        if (!LBHelper.isHolding && !LBHelper.isCharging) return

        val player = Heigui.mc.player ?: run {
            LBHelper.reset()
            return
        }

        val itemName = player.mainHandItem.hoverName.string.lowercase()
        if (!itemName.contains("last breath")) {
            LBHelper.reset()
            return
        }

        // A zero or negative ticks value still advances the count but never schedules the task.
        LBHelper.chargeTick++
        val target = LBHelper.ticks.takeIf { it > 0 } ?: return

        if (LBHelper.chargeTick >= target) {
            schedule(0, true, LBHelperChargeTask)
        }
    }
}
