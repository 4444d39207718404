/*
 * An RGBA colour and its packed ARGB int, plus a few preset colours.
 */
package com.iq200.heigui.utils

data class Color(val r: Int, val g: Int, val b: Int, val a: Int = 255) {
    /**
     * Packs the colour as 0xAARRGGBB, with no clamping; (255, 85, 85, 255) becomes 0xFFFF5555.
     */
    val argb: Int get() = (a shl 24) or (r shl 16) or (g shl 8) or b

    companion object {
        /**
         * alpha is a 0 to 1 fraction, scaled and truncated, so 0.5 gives 127.
         */
        fun Color.withAlpha(alpha: Float) = Color(r, g, b, (alpha * 255).toInt())
    }
}

object Colors {
    val MINECRAFT_RED = Color(0xFF, 0x55, 0x55)
    val MINECRAFT_GREEN = Color(0x55, 0xFF, 0x55)
    val MINECRAFT_AQUA = Color(0x55, 0xFF, 0xFF)
    val WHITE = Color(255, 255, 255)
}
