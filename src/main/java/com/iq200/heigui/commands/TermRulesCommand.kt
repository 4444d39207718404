/*
 * Registers the "termrules" subcommand, which adds, lists and removes the term rules stored in
 * TermInfo. Adding a rule parses a class, an "s" trigger section and a "pre" device section, each
 * from 1 to 4. The rule is rejected unless the device section comes after the trigger section. The
 * list is numbered from 1, and remove takes that same number.
 */
package com.iq200.heigui.commands

import com.github.stivais.commodore.nodes.LiteralNode
import com.iq200.heigui.features.impl.floor7.TermInfo
import com.iq200.heigui.features.impl.floor7.TermRule
import com.iq200.heigui.utils.modMessage
import com.iq200.heigui.utils.skyblock.dungeon.DungeonClass

fun LiteralNode.setupTermRulesCommand() {
    literal("termrules") {
        runs {
            showTermRulesHelp()
        }
        literal("add") {
            runs {
                showTermRulesAddUsage()
            }
            // With three arguments, each parse failure prints a message and stops, so TermInfo is
            // only called once all three values are valid.
            runs { className: String, trigger: String, preDevice: String ->
                val dungeonClass = parseDungeonClass(className) ?: run {
                    modMessage("§cUnknown class '$className'. Use a, b, h, m, or t.")
                    return@runs
                }
                val triggerSection = parseSection(trigger, "s") ?: run {
                    showTermRulesAddUsage()
                    return@runs
                }
                val deviceSection = parseSection(preDevice, "pre") ?: run {
                    showTermRulesAddUsage()
                    return@runs
                }

                // Equal sections are rejected as well: s2 pre2 fails, while s2 pre3 passes.
                if (deviceSection <= triggerSection) {
                    modMessage("§cThe pre-device section must be after the trigger section.")
                    return@runs
                }

                // A false result from addRule is reported to the player as an existing rule.
                if (!TermInfo.addRule(dungeonClass, triggerSection, deviceSection)) {
                    modMessage("§eThat term rule already exists.")
                    return@runs
                }

                modMessage("§aAdded term rule: §e${formatRule(TermRule(dungeonClass, triggerSection, deviceSection))}")
            }
        }
        literal("list") {
            runs {
                val rules = TermInfo.getRules()
                if (rules.isEmpty()) {
                    modMessage("§eNo term rules configured.")
                    return@runs
                }

                modMessage("§aTerm Rules:")
                // Numbering starts at 1 so the printed number is the one remove expects.
                rules.forEachIndexed { index, rule ->
                    modMessage("§8${index + 1}. §7${formatRule(rule)}", "")
                }
            }
        }
        literal("remove") {
            runs {
                modMessage("§cUsage: /hg termrules remove <index>")
            }
            runs { index: Int ->
                val removed = TermInfo.removeRule(index - 1)
                if (removed == null) {
                    modMessage("§cNo term rule exists at index $index.")
                    return@runs
                }

                modMessage("§aRemoved term rule: §e${formatRule(removed)}")
            }
        }
    }
}

private fun showTermRulesHelp() {
    modMessage("§aTerm Rules commands:")
    modMessage("§e/hg termrules add <class> <section> <pre-device> §8- §7Example: /hg termrules add b s1 pre4", "")
    modMessage("§e/hg termrules list §8- §7List rules in evaluation order.", "")
    modMessage("§e/hg termrules remove <index> §8- §7Remove a listed rule.", "")
}

private fun showTermRulesAddUsage() {
    modMessage("§cUsage: /hg termrules add <a|b|h|m|t> <s1-s4> <pre1-pre4>")
}

/**
 * Matching ignores case, and both letters and full names are accepted. Any other input returns
 * null.
 */
private fun parseDungeonClass(value: String): DungeonClass? {
    return when (value.lowercase()) {
        "a", "archer" -> DungeonClass.ARCHER
        "b", "berserk", "bers" -> DungeonClass.BERSERK
        "h", "healer" -> DungeonClass.HEALER
        "m", "mage" -> DungeonClass.MAGE
        "t", "tank" -> DungeonClass.TANK
        else -> null
    }
}

/**
 * Both the prefix check and the number must pass: "S3" with "s" gives 3, while "pre5" and a bare
 * "pre" give null.
 */
private fun parseSection(value: String, prefix: String): Int? {
    if (!value.startsWith(prefix, ignoreCase = true))
        return null

    return value.substring(prefix.length).toIntOrNull()?.takeIf { it in 1..4 }
}

/**
 * The enum name is lowercased and then capitalized, so BERSERK, 1, 4 prints as "Berserk s1 ->
 * pre4".
 */
private fun formatRule(rule: TermRule): String {
    return "${rule.dungeonClass.name.lowercase().replaceFirstChar { it.titlecase() }} " +
        "s${rule.triggerSection} -> pre${rule.deviceSection}"
}
