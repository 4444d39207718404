// Stand-in for Commodore's GreedyString: the rest of the command line.
package com.github.stivais.commodore.utils

class GreedyString(private val text: String) {
    override fun toString() = text
}
