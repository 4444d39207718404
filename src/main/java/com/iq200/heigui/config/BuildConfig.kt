/*
 * Reads build.properties from the classpath once, on first access, and exposes its channel, commit
 * and version; any channel other than release counts as beta.
 */
package com.iq200.heigui.config

import java.util.Properties

object BuildConfig {
    private val props by lazy {
        Properties().apply {
            BuildConfig::class.java.getResourceAsStream("/build.properties").use { load(it) }
        }
    }

    val channel by lazy {
        props.getProperty("channel")!!
    }

    val isBeta
        get() = channel != "release"

    val commit by lazy {
        props.getProperty("commit")!!
    }

    val version by lazy {
        val baseVersion = props.getProperty("version")!!
        // Version 1.2 on channel beta reads 1.2-beta.
        if (channel == "release") baseVersion else "$baseVersion-$channel"
    }
}
