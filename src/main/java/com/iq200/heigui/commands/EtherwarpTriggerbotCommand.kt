/*
 * Builds the "et" command tree for the Etherwarp Triggerbot. A bare call prints help and "edit"
 * toggles edit mode. Every island except Unknown gets its own branch with list, remove and clear.
 * Each branch hands its Island to EtherwarpTriggerbot and turns the returned value into chat
 * feedback, so saved targets live in the feature and this code only parses input and reports.
 */
package com.iq200.heigui.commands

import com.github.stivais.commodore.nodes.LiteralNode
import com.iq200.heigui.features.impl.skyblock.EtherwarpTriggerbot
import com.iq200.heigui.utils.modMessage
import com.iq200.heigui.utils.skyblock.Island

/**
 * Unknown is filtered out so no sub-command is built for it; every other entry becomes one branch
 * below.
 */
internal val ETHERWARP_COMMAND_ISLANDS = Island.entries.filterNot { island ->
    island == Island.Unknown
}

fun LiteralNode.setupEtherwarpTriggerbotCommand() {
    literal("et") {
        runs {
            showEtherwarpTriggerbotHelp()
        }

        literal("edit") {
            runs {
                EtherwarpTriggerbot.toggleEditMode()
            }
        }

        // Sub-command names come from commandName(), so renaming an enum entry renames its
        // command.
        ETHERWARP_COMMAND_ISLANDS.forEach { island ->
            literal(island.commandName()) {
                runs {
                    showIslandUsage(island)
                }

                literal("list") {
                    runs {
                        EtherwarpTriggerbot.listTargets(island)
                    }
                }

                literal("remove") {
                    runs {
                        modMessage("§cUsage: /hg et ${island.commandName()} remove <index>")
                    }

                    // Users type 1-based indexes, converted to 0-based here, so "remove 1" removes
                    // the first listed target; a null result means nothing exists at that
                    // position.
                    runs { index: Int ->
                        val removed = EtherwarpTriggerbot.removeTarget(island, index - 1)
                        if (removed == null) {
                            modMessage("§cNo ${island.displayName} target exists at index $index.")
                        } else {
                            modMessage(
                                "§aRemoved Etherwarp target §e${removed.x}, ${removed.y}, ${removed.z} " +
                                    "§afrom §e${island.displayName}§a.",
                            )
                        }
                    }
                }

                literal("clear") {
                    runs {
                        val removed = EtherwarpTriggerbot.clearTargets(island)
                        // clearTargets returns how many targets it removed, so 0 means the list
                        // was already empty.
                        if (removed == 0) {
                            modMessage("§eThe Etherwarp target list for §6${island.displayName} §eis already empty.")
                        } else {
                            // For example, 1 gives "target" and 3 gives "targets".
                            val noun = if (removed == 1) "target" else "targets"
                            modMessage("§aCleared §e$removed §aEtherwarp $noun from §e${island.displayName}§a.")
                        }
                    }
                }
            }
        }
    }
}

// Converts an enum name like "CrystalHollows" into "crystal_hollows" for use as a sub-command.
private fun Island.commandName(): String = name
    .replace(Regex("([a-z0-9])([A-Z])"), "$1_$2")
    .lowercase()

private fun showEtherwarpTriggerbotHelp() {
    modMessage("§aEtherwarp Triggerbot commands:")
    modMessage("§e/hg et edit §8- §7Toggle edit mode and right-click blocks to add targets.", "")
    modMessage("§e/hg et <island> list §8- §7List the island's saved targets.", "")
    modMessage("§e/hg et <island> remove <index> §8- §7Remove a saved target.", "")
    modMessage("§e/hg et <island> clear §8- §7Clear the island's saved targets.", "")
    modMessage("§7Press Tab after §e/hg et §7to select an island.", "")
}

private fun showIslandUsage(island: Island) {
    val command = island.commandName()
    modMessage("§e/hg et $command list")
    modMessage("§e/hg et $command remove <index>")
    modMessage("§e/hg et $command clear")
}
