package com.iq200.heigui.features.impl.floor7

import com.iq200.heigui.clickgui.settings.impl.NumberSetting
import com.iq200.heigui.events.InputEvent
import com.iq200.heigui.events.TickEvent
import com.iq200.heigui.features.Category
import com.iq200.heigui.features.Module
import com.iq200.mixin.accessors.KeyMappingAccessor

object LBHelper : Module(
    "LB Helper",
    Category.FLOOR7,
    "Last Breath charge helper: releases the shot after a set charge and draws again while use is held."
) {
    val ticks by NumberSetting("Ticks", 5, 1, 20, 1, desc = "Server ticks of charge before the shot is released.")

    // The player's own hold of the use key, as opposed to the mod's presses.
    var isHolding = false
    var chargeTick = 0
    // A charge is counting toward its release, even if the player let go meanwhile.
    val isCharging get() = chargeTick > 0

    init {
        on<InputEvent> {
            if (key != (mc.options.keyUse as KeyMappingAccessor).key) return@on
            if (isPress) isHolding = true else if (isRelease) isHolding = false
        }
        on<TickEvent.Server> { LBHelperTickHandler(this) }
    }

    fun reset() {
        isHolding = false
        chargeTick = 0
    }

    override fun onDisable() {
        reset()
        super.onDisable()
    }
}
