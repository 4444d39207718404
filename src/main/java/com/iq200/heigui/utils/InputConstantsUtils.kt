/*
 * Extension that reports whether a key is held, treating the unknown key as not held.
 */
package com.iq200.heigui.utils

import com.mojang.blaze3d.platform.InputConstants

fun InputConstants.Key.isDown(): Boolean = this != InputConstants.UNKNOWN && InputConstants.isKeyDown(value)
