package com.iq200.heigui.commands

import com.github.stivais.commodore.Commodore
import com.iq200.heigui.Heigui
import com.iq200.heigui.clickgui.ClickGUI
import com.iq200.heigui.utils.handlers.schedule

/**
 * Defines the root "hg" command: running it bare opens ClickGUI through schedule(0) instead of
 * directly, and each setup call attaches its subcommands here.
 */
val mainCommand = Commodore("hg") {
    runs {
        schedule(0) {
            Heigui.mc.setScreenAndShow(ClickGUI)
        }
    }
    setupAutoSwapCommand()
    setupCustomAC()
    setupBlockWrongBreakCommand()
    setupEtherwarpTriggerbotCommand()
    setupTermRulesCommand()
}
