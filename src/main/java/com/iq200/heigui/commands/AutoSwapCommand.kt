/*
 * Registers the "autoswap" branch of the mod's command tree: it adds rules, lists them, removes
 * one by its number, or clears them all. Each command delegates to AutoSwap and reports the
 * outcome through modMessage. The user enters hotbar slots and list positions counting from 1.
 * Before calling AutoSwap, they are shifted to count from 0. If a value is missing or out of
 * range, the command prints a usage or error message and changes nothing.
 */
package com.iq200.heigui.commands

import com.github.stivais.commodore.nodes.LiteralNode
import com.github.stivais.commodore.utils.GreedyString
import com.iq200.heigui.features.impl.skyblock.AutoSwap
import com.iq200.heigui.utils.modMessage

fun LiteralNode.setupAutoSwapCommand() {
    literal("autoswap") {
        runs {
            showAutoSwapHelp()
        }

        literal("add") {
            literal("position") {
                runs {
                    showPositionUsage()
                }
                // A slot with no radius matches this overload, so the command shows usage instead
                // of adding a half-specified rule.
                runs { slot: Int ->
                    showPositionUsage()
                }
                runs { slot: Int, radius: Double ->
                    val hotbarSlot = parseHotbarSlot(slot)
                    if (hotbarSlot == null) {
                        showPositionUsage()
                        return@runs
                    }
                    // isFinite is checked first because NaN fails every comparison, so "radius <=
                    // 0.0" alone would let NaN and infinity through.
                    if (!radius.isFinite() || radius <= 0.0) {
                        modMessage("\u00a7cRadius must be greater than 0.")
                        return@runs
                    }
                    AutoSwap.addPositionRule(hotbarSlot, radius)
                }
            }

            literal("chat") {
                runs {
                    showChatUsage()
                }
                // GreedyString takes the rest of the input, spaces included, so a multi-word chat
                // phrase becomes one argument.
                runs { slot: Int, text: GreedyString ->
                    val hotbarSlot = parseHotbarSlot(slot)
                    if (hotbarSlot == null) {
                        showChatUsage()
                        return@runs
                    }
                    AutoSwap.addChatRule(hotbarSlot, text.toString())
                }
            }
        }

        literal("list") {
            runs {
                // The listed numbers are the list positions plus one, which are the same numbers
                // that "remove" accepts.
                val rules = AutoSwap.getRules()
                if (rules.isEmpty()) {
                    modMessage("\u00a7eNo Auto Swap rules configured.")
                } else {
                    modMessage("\u00a7aAuto Swap rules:")
                    rules.forEachIndexed { index, rule ->
                        modMessage("\u00a78${index + 1}. \u00a77${AutoSwap.describeRule(rule)}", "")
                    }
                }
            }
        }

        literal("remove") {
            runs {
                modMessage("\u00a7cUsage: /hg autoswap remove <index>")
            }
            runs { index: Int ->
                val removed = AutoSwap.removeRule(index - 1)
                if (removed == null) {
                    modMessage("\u00a7cNo Auto Swap rule exists at index $index.")
                } else {
                    modMessage("\u00a7aRemoved Auto Swap rule: \u00a7e${AutoSwap.describeRule(removed)}")
                }
            }
        }

        literal("clear") {
            runs {
                // clearRules returns how many rules were removed. That count picks the "already
                // empty" message for zero, and the singular wording for exactly one.
                val removed = AutoSwap.clearRules()
                if (removed == 0) {
                    modMessage("\u00a7eThe Auto Swap rule list is already empty.")
                } else {
                    modMessage("\u00a7aCleared \u00a7e$removed \u00a7aAuto Swap rule${if (removed == 1) "" else "s"}.")
                }
            }
        }
    }
}

private fun parseHotbarSlot(slot: Int): Int? {
    // The user types slots as 1 to 9. Slot 1 becomes index 0 and slot 9 becomes index 8, while 0
    // or 10 fall outside 0..8 and return null.
    val index = slot - 1
    return if (index in 0..8) index else null
}

private fun showAutoSwapHelp() {
    modMessage("\u00a7aAuto Swap commands:")
    modMessage("\u00a7e/hg autoswap add position <1-9> <radius> \u00a78- \u00a77Use the held item and current position.", "")
    modMessage("\u00a7e/hg autoswap add chat <1-9> <text> \u00a78- \u00a77Use the held item and matching chat text.", "")
    modMessage("\u00a7e/hg autoswap list \u00a78- \u00a77List configured rules.", "")
    modMessage("\u00a7e/hg autoswap remove <index> \u00a78- \u00a77Remove a rule.", "")
    modMessage("\u00a7e/hg autoswap clear \u00a78- \u00a77Clear all rules.", "")
}

private fun showPositionUsage() {
    modMessage("\u00a7cUsage: /hg autoswap add position <hotbar slot 1-9> <radius>")
    modMessage("\u00a77Hold the item to swap before running the command.", "")
}

private fun showChatUsage() {
    modMessage("\u00a7cUsage: /hg autoswap add chat <hotbar slot 1-9> <text>")
    modMessage("\u00a77Hold the item to swap before running the command.", "")
}
