/*
 * While no screen is open and the crosshair rests on a zombie, selects the hotbar slot whose sword
 * matches the zombie's helmet. It keeps no state and does nothing if no sword matches or none is
 * in the hotbar.
 */
package com.iq200.heigui.features.impl.skyblock.dojo

import com.iq200.heigui.Heigui.mc
import com.iq200.heigui.utils.PlayerUtils

import net.minecraft.world.entity.EquipmentSlot
import net.minecraft.world.entity.monster.zombie.Zombie
import net.minecraft.world.item.Item
import net.minecraft.world.item.Items
import net.minecraft.world.phys.EntityHitResult

object Discipline {
    fun update() {
        val player = mc.player ?: return
        if (mc.gui.screen() != null) return

        val hit = mc.hitResult as? EntityHitResult ?: return
        val zombie = hit.entity as? Zombie ?: return

        val helmet = zombie.getItemBySlot(EquipmentSlot.HEAD).item
        val sword = swordFor(helmet) ?: return
        val slot = PlayerUtils.findItemInHotbar(sword) ?: return

        // Switches only when needed, so a slot that is already held is not reselected.
        if (player.inventory.selectedSlot != slot) {
            PlayerUtils.setHotbarSlot(slot)
        }
    }

    // The zombie's helmet material decides which sword has to be held
    private fun swordFor(helmet: Item): Item? =
        when (helmet) {
            Items.LEATHER_HELMET -> Items.WOODEN_SWORD
            Items.IRON_HELMET -> Items.IRON_SWORD
            Items.GOLDEN_HELMET -> Items.GOLDEN_SWORD
            Items.DIAMOND_HELMET -> Items.DIAMOND_SWORD
            else -> null
        }
}
