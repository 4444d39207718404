/*
 * Describes one auto-swap rule: trigger kind, item name and hotbar slot are required, while the
 * other fields are nullable and default to null.
 */
package com.iq200.heigui.features.impl.skyblock

import java.util.UUID

data class AutoSwapRule(
    val id: String = UUID.randomUUID().toString(),
    val triggerType: AutoSwapTriggerType,
    val itemUuid: String? = null,
    val itemName: String,
    val hotbarSlot: Int,
    val island: String? = null,
    val x: Double? = null,
    val y: Double? = null,
    val z: Double? = null,
    val radius: Double? = null,
    val chatText: String? = null,
)
