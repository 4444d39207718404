/*
 * Ends a charge: it lets go of the use key, releases the item being used, zeroes LBHelper's charge
 * count, and queues LBHelperFireAction for the next server tick.
 */
package com.iq200.heigui.features.impl.floor7

import com.iq200.heigui.Heigui
import com.iq200.heigui.utils.handlers.schedule

internal object LBHelperChargeTask : () -> Unit {
    override fun invoke() {
        val mc = Heigui.mc
        // Forces the key up, so the game stops treating use as held.
        mc.options.keyUse.isDown = false
        mc.player?.let { mc.gameMode?.releaseUsingItem(it) }
        LBHelper.chargeTick = 0
        // A delay of 0 on the server queue means the action runs on the next server tick.
        schedule(0, true, LBHelperFireAction)
    }
}
