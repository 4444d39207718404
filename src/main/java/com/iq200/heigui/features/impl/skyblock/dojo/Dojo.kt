package com.iq200.heigui.features.impl.skyblock.dojo

import com.iq200.heigui.clickgui.settings.Setting.Companion.withDependency
import com.iq200.heigui.clickgui.settings.impl.BooleanSetting
import com.iq200.heigui.clickgui.settings.impl.NumberSetting
import com.iq200.heigui.events.BlockUpdateEvent
import com.iq200.heigui.events.EntityLoadEvent
import com.iq200.heigui.events.RenderEvent
import com.iq200.heigui.events.TickEvent
import com.iq200.heigui.events.WorldEvent
import com.iq200.heigui.features.Category
import com.iq200.heigui.features.Module
import com.iq200.heigui.utils.ServerUtils
import com.iq200.heigui.utils.getScoreboardLines
import com.iq200.heigui.utils.noControlCodes

/**
 * Dojo challenge helpers.
 *
 * The active challenge is re-detected from the scoreboard every client tick.
 */
object Dojo : Module(
    name = "Dojo",
    category = Category.SKYBLOCK,
    description = "Helpers for the Discipline, Control, and Mastery dojo challenges.",
) {
    internal val disciplineHelper by BooleanSetting("Discipline Helper", true, desc = "Selects the sword matching the helmet of the zombie you are aiming at.")
    internal val controlHelper by BooleanSetting("Control Helper", true, desc = "Predicts where to aim during the Test of Control.")
    internal val controlAutoAim by BooleanSetting("Control Auto Aim", false, desc = "Locks your aim to the predicted Control target.").withDependency { controlHelper }
    internal val masteryHelper by BooleanSetting("Mastery Helper", true, desc = "Smoothly aims, draws the bow, and fires at Mastery targets.")
    /** Maximum Mastery turning speed, in degrees per second. */
    internal val masteryAimSpeed by NumberSetting("Mastery Aim Speed", 720, 180, 1440, 60, desc = "Maximum Mastery turning speed.", unit = "deg/s").withDependency { masteryHelper }
    internal val pingAdjustment by NumberSetting("Ping Adjustment", 0, -500, 500, 10, desc = "Adds or subtracts latency from Control prediction and Mastery shot timing.", unit = "ms").withDependency { controlHelper || masteryHelper }

    @JvmField internal var challenge: DojoChallenge = DojoChallenge.NONE

    init {
        on<WorldEvent.Load> {
            resetAll()
        }

        on<EntityLoadEvent> {
            // Gated only by the setting, not by the active challenge, so entities loaded before
            // detection still reach Control.
            if (controlHelper) Control.onEntityLoad(entity)
        }

        on<BlockUpdateEvent> {
            // Block updates reach Mastery whenever the setting is on, even outside the Mastery
            // challenge.
            if (masteryHelper) Mastery.onBlockUpdate(pos, updated)
        }

        on<TickEvent.Start> {
            // Detection runs before dispatch, so a challenge change resets Control and Mastery
            // before the new challenge's update runs on the same tick.
            switchChallenge(detectChallenge())
            when (challenge) {
                DojoChallenge.DISCIPLINE -> if (disciplineHelper) Discipline.update()
                DojoChallenge.CONTROL -> if (controlHelper) Control.update()
                DojoChallenge.MASTERY -> if (masteryHelper) Mastery.update()
                DojoChallenge.NONE -> Unit
            }
        }

        // Renders against the challenge chosen on the last tick start; Discipline has nothing to
        // draw.
        on<RenderEvent.Extract> {
            when (challenge) {
                DojoChallenge.CONTROL ->
                    if (controlHelper) Control.render(this)
                DojoChallenge.MASTERY ->
                    if (masteryHelper) Mastery.render(this)
                else -> Unit
            }
        }
    }

    /**
     * Try to select [expected] as the active challenge if the scoreboard currently
     * agrees. Returns true on success, false if detection cannot confirm.
     */
    internal fun activateFromEvent(expected: DojoChallenge): Boolean {
        // When the scoreboard disagrees, the current challenge and all sub-state are left
        // unchanged.
        if (detectChallenge() != expected) return false
        switchChallenge(expected)
        return true
    }

    /**
     * With 50 ms ping and an adjustment of -100, the sum of -50 is clamped to 0.
     */
    internal fun adjustedPing(): Int = (ServerUtils.currentPing + pingAdjustment).coerceAtLeast(0)

    /**
     * Reads the scoreboard and returns the detected dojo challenge, or [DojoChallenge.NONE]
     * if no `Challenge:` line is present. Pure detection — does NOT touch `challenge`
     * or reset any sub-state. The caller decides whether to switch based on the result.
     */
    private fun detectChallenge(): DojoChallenge {
        // The first line that names a challenge wins, so any later lines are ignored.
        for (line in getScoreboardLines()) {
            val cleanLine = line.noControlCodes.trim()
            if (cleanLine.contains("Challenge: Discipline", ignoreCase = true)) {
                return DojoChallenge.DISCIPLINE
            } else if (cleanLine.contains("Challenge: Control", ignoreCase = true)) {
                return DojoChallenge.CONTROL
            } else if (cleanLine.contains("Challenge: Mastery", ignoreCase = true)) {
                return DojoChallenge.MASTERY
            }
        }
        // Without a Challenge line the result is NONE, and the next tick's switch resets Control
        // and Mastery.
        return DojoChallenge.NONE
    }

    /**
     * Switch `challenge` to [newChallenge], resetting the Control and Mastery
     * sub-state. NO-OP if already on [newChallenge].
     */
    private fun switchChallenge(newChallenge: DojoChallenge) {
        // Without this check, detection every tick would wipe Control and Mastery state each tick
        // while a challenge is running.
        if (challenge == newChallenge) return
        // Only Control and Mastery hold state to reset; switching to NONE clears them as well.
        Control.reset()
        Mastery.reset()
        challenge = newChallenge
    }

    /** Wipe Dojo + both sub-modules. Called on world load and module disable. */
    private fun resetAll() {
        Control.reset()
        Mastery.reset()
        challenge = DojoChallenge.NONE
    }

    override fun onDisable() {
        resetAll()
        super.onDisable()
    }
}
