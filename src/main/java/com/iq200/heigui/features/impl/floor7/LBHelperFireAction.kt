/*
 * Holds the use key down when LBHelper.isHolding is true and no GUI screen is open.
 */
package com.iq200.heigui.features.impl.floor7

import com.iq200.heigui.Heigui

internal object LBHelperFireAction : () -> Unit {
    override fun invoke() {
        if (!LBHelper.isHolding) return
        if (Heigui.mc.gui.screen() != null) return
        Heigui.mc.options.keyUse.isDown = true
    }
}
