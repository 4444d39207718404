package com.iq200.heigui.commands

import com.github.stivais.commodore.nodes.LiteralNode
import com.iq200.heigui.features.impl.dungeon.AutoClick
import com.iq200.heigui.features.impl.dungeon.AutoClickButton

// Function to setup hg cac command (Custom Auto Click)
fun LiteralNode.setupCustomAC() {
    literal("cac") {
        runs { AutoClick.help() } // Defaults to help operation
        literal("help") { runs { AutoClick.help() } } // Print help menu

        // Build lines for both lc and rc
        literal("lc") { setupCustomACList(AutoClickButton.LEFT) }
        literal("rc") { setupCustomACList(AutoClickButton.RIGHT) }
    }
}

/**
 * The same add, remove and list tree is built for each button. Every call forwards that button, so
 * lc and rc work on their own entries.
 */
private fun LiteralNode.setupCustomACList(button: AutoClickButton) {
    // Allow to add items
    literal("add") {
        runs { AutoClick.addCurrentItem(button) }
    }

    // Allow to remove items
    literal("remove") {
        runs { AutoClick.removeCurrentItem(button) }
        // A bare "remove" targets the held item, while "remove <index>" removes by position. The
        // index is passed on unchecked.
        runs { index: Int ->
            AutoClick.removeItem(button, index)
        }
    }

    // List out all the saved items
    literal("list") {
        runs { AutoClick.listItems(button) }
    }
}
