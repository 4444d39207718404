/*
 * A setting declared with "by" in a Module adds itself to that module's settings list through
 * provideDelegate, and then reads back its current value.
 */
package com.iq200.heigui.clickgui.settings

import com.iq200.heigui.features.Module
import kotlin.reflect.KProperty

/**
 * Module checks for this annotation by reflection at runtime, which is why it keeps runtime
 * retention.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class AlwaysActive

open class Setting<T>(val name: String, val description: String, val default: T) {
    /**
     * Starts at the default. ClickGUI writes it directly, and open lets subclasses override it.
     */
    open var value = default
    var visibility: () -> Boolean = { true }

    /**
     * Appends to the module's settings in declaration order, which is the order ClickGUI shows
     * them in.
     */
    operator fun provideDelegate(thisRef: Module, property: KProperty<*>): Setting<T> = also { thisRef.settings += it }

    /**
     * There is no setValue, so delegated properties are read-only; changes go through value.
     */
    operator fun getValue(thisRef: Module, property: KProperty<*>): T = value

    companion object {
        /** Hides the setting in the ClickGUI while [dependency] is false. */
        fun <K : Setting<*>> K.withDependency(dependency: () -> Boolean): K = also { it.visibility = dependency }
    }
}
