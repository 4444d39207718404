package com.iq200.heigui.commands

import com.github.stivais.commodore.nodes.LiteralNode
import com.iq200.heigui.features.impl.dungeon.BlockWrongBreak
import com.iq200.heigui.utils.modMessage

/**
 * Command: /hg bwb
 * Subcommands:
 * - edit: Toggle Block Wrong Break edit mode
 * - list: Show all protected block coordinates
 * - clear: Clear all protected block coordinates
 */
fun LiteralNode.setupBlockWrongBreakCommand() {
    literal("bwb") {
        // A bare "/hg bwb" with no subcommand only prints the usage lines and changes nothing.
        runs {
            modMessage("§e/hg bwb edit §8- §7Toggle Block Wrong Break edit mode.")
            modMessage("§e/hg bwb list §8- §7Show all protected block coordinates.")
            modMessage("§e/hg bwb clear §8- §7Clear all protected block coordinates.")
        }

        literal("edit") {
            runs {
                // Each call flips the mode. There is no on or off argument, so the current state
                // decides the result.
                BlockWrongBreak.toggleEditMode()
            }
        }

        literal("list") {
            runs {
                BlockWrongBreak.listBlocks()
            }
        }

        literal("clear") {
            runs {
                BlockWrongBreak.clearBlocks()
            }
        }
    }
}
