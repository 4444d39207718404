package com.iq200.heigui.clickgui.settings.impl

import com.iq200.heigui.clickgui.settings.Setting
import com.iq200.heigui.utils.Color
import kotlin.math.roundToInt

class BooleanSetting(name: String, default: Boolean = false, desc: String = "") : Setting<Boolean>(name, desc, default)

class ColorSetting(name: String, default: Color, val allowAlpha: Boolean = false, desc: String = "") : Setting<Color>(name, desc, default)

/** The value is the index of the selected option. */
class SelectorSetting(name: String, default: String, val options: List<String>, desc: String = "") :
    Setting<Int>(name, desc, options.indexOf(default))

class NumberSetting<T : Number>(name: String, default: T, val min: T, val max: T, val increment: T, desc: String = "", val unit: String = "") :
    Setting<T>(name, desc, default) {

    /** Moves the value by [sign] increments, kept in min..max and in the default's type. */
    @Suppress("UNCHECKED_CAST")
    fun step(sign: Int) {
        val next = (value.toDouble() + sign * increment.toDouble()).coerceIn(min.toDouble(), max.toDouble())
        value = (if (default is Int) next.roundToInt() else Math.round(next * 1e6) / 1e6) as T
    }
}
