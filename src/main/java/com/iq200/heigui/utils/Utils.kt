/*
 * Small client helpers: chat, title and sound output, text and scoreboard reading, item tag
 * checks, hotbar and use-key actions, ping, and aim angles. Most read the client through mc and
 * return a neutral value, such as null, 0 or an empty list, when no player or level exists.
 */
package com.iq200.heigui.utils

import com.iq200.heigui.Heigui.mc
import com.iq200.mixin.accessors.KeyMappingAccessor
import net.minecraft.client.KeyMapping
import net.minecraft.core.BlockPos
import net.minecraft.core.component.DataComponents
import net.minecraft.network.chat.Component
import net.minecraft.sounds.SoundEvent
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.component.CustomData
import net.minecraft.world.phys.Vec3
import net.minecraft.world.scores.DisplaySlot
import kotlin.math.atan2
import kotlin.math.sqrt

/**
 * Passing an empty prefix prints the bare message, which the list and help output rely on.
 */
fun modMessage(message: String, prefix: String = "§3Heigui §8» §r") =
    mc.gui.getChat().addMessage(Component.literal(prefix + message))

fun alert(title: String) = mc.gui.setTitle(Component.literal(title))

/**
 * Returns null when there is no player.
 */
fun playSoundAtPlayer(sound: SoundEvent) = mc.player?.playSound(sound, 1f, 1f)

/**
 * Removes each § and the character after it; the regex is built again on every call.
 */
val String.noControlCodes: String get() = replace(Regex("§."), "")

/**
 * containing floors each coordinate, so (-0.5, 64.2, 3.9) becomes (-1, 64, 3).
 */
fun Vec3.toBlockPos(): BlockPos = BlockPos.containing(x, y, z)

/** Sidebar lines, top first. */
fun getScoreboardLines(): List<String> {
    val board = mc.level?.scoreboard ?: return emptyList()
    val objective = board.getDisplayObjective(DisplaySlot.SIDEBAR) ?: return emptyList()
    // Sorted by score from high to low. Each line is rebuilt as the team prefix, then the owner
    // name, then the team suffix, because sidebar text is stored across those three parts.
    return board.listPlayerScores(objective).sortedByDescending { it.value() }.map {
        val team = board.getPlayersTeam(it.owner())
        (team?.playerPrefix?.string ?: "") + it.owner() + (team?.playerSuffix?.string ?: "")
    }
}

private val ItemStack.customTag get() = getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag()

/**
 * Returns 0 when the tag is missing.
 */
fun ItemStack.getTunerDistance(): Int = customTag.getInt("tuned_transmission").orElse(0)

fun ItemStack.isEtherwarpItem(): Boolean =
    customTag.let { it.getInt("ethermerge").orElse(0) == 1 || it.getString("id").orElse("") == "ETHERWARP_CONDUIT" }

object Utils {
    /**
     * A substring test for each option; it is true as soon as any option occurs.
     */
    fun containsOneOf(text: String, options: Array<String>) = options.any { it in text }
}

object PlayerUtils {
    // One click of the use key; the next game tick turns it into startUseItem.
    fun rightClick() = KeyMapping.click((mc.options.keyUse as KeyMappingAccessor).key)

    /**
     * Searches only slots 0 to 8 and returns the first matching slot, or null when there is none
     * or no player exists.
     */
    fun findItemInHotbar(item: Item): Int? = mc.player?.inventory?.let { inv -> (0 until 9).firstOrNull { inv.getItem(it).item == item } }

    fun setHotbarSlot(slot: Int) {
        mc.player?.inventory?.selectedSlot = slot
    }
}

object ServerUtils {
    /**
     * Returns 0 when there is no player or no player-list entry.
     */
    val currentPing: Int get() = mc.player?.let { mc.connection?.getPlayerInfo(it.uuid)?.latency } ?: 0
}

object RotationUtils {
    data class Rotation(val yaw: Float, val pitch: Float)

    /**
     * Yaw is 0 toward +z and 90 toward -x, since atan2(1, 0) is 90°. Pitch is negative when the
     * target is above, for example -45 for a target one block up and one block out.
     */
    fun getRotation(from: Vec3, to: Vec3): Rotation {
        val dx = to.x - from.x
        val dy = to.y - from.y
        val dz = to.z - from.z
        return Rotation(
            Math.toDegrees(atan2(-dx, dz)).toFloat(),
            -Math.toDegrees(atan2(dy, sqrt(dx * dx + dz * dz))).toFloat()
        )
    }

    /**
     * Maps any angle into [-180, 180): 270 becomes -90, -190 becomes 170, and 180 becomes -180.
     */
    fun wrapAngleTo180(angle: Float): Float {
        val a = angle % 360f
        return if (a >= 180f) a - 360f else if (a < -180f) a + 360f else a
    }
}
