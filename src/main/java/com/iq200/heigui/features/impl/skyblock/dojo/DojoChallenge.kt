package com.iq200.heigui.features.impl.skyblock.dojo

/**
 * Dojo challenges.
 */
enum class DojoChallenge { NONE, DISCIPLINE, CONTROL, MASTERY }
