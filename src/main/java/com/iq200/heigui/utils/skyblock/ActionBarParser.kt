package com.iq200.heigui.utils.skyblock

/** Values read off the action bar; the last seen value stays until a new one shows. */
object ActionBarParser {
    var currentMana = 0
        private set
    var stacks = 0
        private set

    private val manaRegex = Regex("([\\d,]+)/[\\d,]+✎")
    private val stacksRegex = Regex("(\\d+)⁑")

    fun onActionBar(text: String) {
        manaRegex.find(text)?.let { currentMana = it.groupValues[1].replace(",", "").toInt() }
        stacksRegex.find(text)?.let { stacks = it.groupValues[1].toInt() }
    }
}
