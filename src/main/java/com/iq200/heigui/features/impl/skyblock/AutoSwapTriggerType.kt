/*
 * Lists the two trigger kinds a rule can carry: POSITION and CHAT.
 */
package com.iq200.heigui.features.impl.skyblock

enum class AutoSwapTriggerType {
    POSITION,
    CHAT;
}
