/*
 * Holds the auto-swap rules in one mutable list, which starts empty.
 */
package com.iq200.heigui.features.impl.skyblock

data class AutoSwapData(
    val rules: MutableList<AutoSwapRule> = mutableListOf(),
)
