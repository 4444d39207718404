/*
 * End-to-end feature tests. They drive the booted test game with text action scripts and assert on
 * the lines it prints. Each test enables one module through whileOn and issues chat commands
 * through chat to check the mod's replies. Tests check outgoing traffic by counting packets with
 * sent, and drawn output by parsing boxes. guiRows reads the open screen's text rows and their
 * coordinates so clicks can be aimed at a label. After each test, the reset in GameTest puts the
 * world, the player, the input and the rule lists back, so every test starts from the same state.
 */
package com.iq200.heigui

import com.iq200.heigui.features.Category
import com.iq200.heigui.features.ModuleManager
import com.iq200.heigui.features.impl.dungeon.AutoClick
import com.iq200.heigui.features.impl.dungeon.BlockWrongBreak
import com.iq200.heigui.features.impl.floor7.I4Solver
import com.iq200.heigui.features.impl.floor7.LBHelper
import com.iq200.heigui.features.impl.floor7.TermInfo
import com.iq200.heigui.features.impl.floor7.WitherEsp
import com.iq200.heigui.features.impl.skyblock.AutoSwap
import com.iq200.heigui.features.impl.skyblock.EtherwarpTriggerbot
import com.iq200.heigui.features.impl.skyblock.ZeropingCamera
import com.iq200.heigui.features.impl.skyblock.dojo.Dojo
import com.iq200.heigui.utils.noControlCodes
import com.iq200.heigui.utils.render.CustomRenderType
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class FeatureTest : GameTest() {
    /**
     * The prefix every mod chat reply carries in the expected strings.
     */
    private val p = "Heigui » "

    /**
     * Maps each "[gui] x,y "label"" line to label -> (x, y). When a label repeats, associate keeps
     * its last position.
     */
    private fun guiRows(): Map<String, Pair<Int, Int>> = act("screen").mapNotNull { Regex("""^\[gui] (\d+),(\d+) "(.*)"$""").find(it) }
        .associate { m -> m.groupValues[3] to (m.groupValues[1].toInt() to m.groupValues[2].toInt()) }

    /**
     * Clicks the first row whose label starts with prefix, at its reported position plus one on
     * each axis. The button is passed through as left or right.
     */
    private fun Map<String, Pair<Int, Int>>.click(prefix: String, button: String) =
        entries.first { it.key.startsWith(prefix) }.value.let { (x, y) -> act("click ${x + 1} ${y + 1} $button") }

    @Test
    fun `hg opens the click gui, where clicks toggle modules and show and flip settings`() {
        // Right after the command runs, no screen is open yet. The GUI appears after one tick.
        assertEquals("[screen] none", act("/hg\nscreen")[0])
        assertEquals("[screen] Heigui", act("tick\nscreen")[0])
        var rows = guiRows()
        // Every module label must share its category header's x and sit below it, which places
        // each module in its category's column.
        for (module in ModuleManager.modules) {
            val (x, y) = rows.getValue("§7" + module.name)
            val (cx, cy) = rows.getValue("§l" + module.category.name)
            assertTrue(x == cx && y > cy, module.name)
        }
        // Map keys are unique, so this checks that every category has exactly one bold header.
        assertEquals(Category.entries.size, rows.keys.count { key -> Category.entries.any { "§l" + it.name == key } })
        rows.click("§7Wither ESP", "left")
        // A left click enables the module, and its label colour changes from §7 to §a.
        assertTrue(WitherEsp.enabled && "§aWither ESP" in guiRows())
        rows.click("§7Wither ESP", "left")
        assertFalse(WitherEsp.enabled)
        // A right click expands the module's settings in the GUI.
        rows.click("§7Wither ESP", "right")
        rows = guiRows()
        // The default settings show Ping Correction on and Ping Adjustment starting at 0.
        assertTrue("Ping Correction: true" in rows && rows.keys.any { it.startsWith("Ping Adjustment: 0") })
        rows.click("Ping Correction", "left")
        rows = guiRows()
        // Ping Adjustment depends on Ping Correction, so it hides with it.
        assertTrue("Ping Correction: false" in rows && rows.keys.none { it.startsWith("Ping Adjustment") })
        // Turning Ping Correction back on before collapsing restores the default for later tests.
        rows.click("Ping Correction", "left")
        rows.click("§7Wither ESP", "right")
        // A second right click collapses the settings again.
        assertTrue(guiRows().keys.none { it.startsWith("Ping Correction") })
    }

    @Test
    fun `auto swap chat and position rules swap the uuid item into their hotbar slot`() = AutoSwap.whileOn {
        // The tab line and tick set the island to Hub. Rules key on the held item's uuid, not on
        // its slot.
        act("tab Area: Hub\ntick\npos 10 70 10\nitem 0 diamond_sword uuid=blade-0000AAAA name=\"Blade\"")
        // Command slots are 1-based, so slot 3 becomes button 2 in the swap packet below.
        assertEquals(listOf("${p}Added chat rule for Blade on \"the gate opens\" to hotbar slot 3."), chat("/hg autoswap add chat 3 the gate opens"))
        // Moves the item out of the hotbar into inventory slot 20, so the rule has something to
        // swap back.
        act("item 0 air\nitem 20 diamond_sword uuid=blade-0000AAAA")
        // A chat line without the rule's text sends no click.
        assertEquals(0, act("chat nothing here\ntick").sent("ServerboundContainerClickPacket"))
        // Matching ignores case and surrounding text, so "The Gate Opens now" triggers "the gate
        // opens".
        assertTrue("[send] ServerboundContainerClickPacket 0 20 2 SWAP" in act("chat [NPC] The Gate Opens now\ntick"))

        act("item 0 stone uuid=pick-0000BBBB name=\"Pick\"")
        // A position rule stores the player's current position and island, here (10, 70, 10) on
        // Hub with radius 2.5.
        assertEquals(listOf("${p}Added position rule for Pick at 10.00, 70.00, 10.00 (radius 2.50) on Hub to hotbar slot 5."),
            chat("/hg autoswap add position 5 2.5"))
        // At (13, 70, 10) the player is 3 blocks from the rule position, outside the 2.5 radius,
        // so nothing is sent.
        assertEquals(0, act("item 0 air\nitem 21 stone uuid=pick-0000BBBB\npos 13 70 10\ntick").sent("ServerboundContainerClickPacket"))
        // At (11, 71, 11) the player is one block off on each axis, inside the radius. Slot 5
        // becomes button 4.
        assertTrue("[send] ServerboundContainerClickPacket 0 21 4 SWAP" in act("pos 11 71 11\ntick"))

        // Listings show only the last eight characters of each uuid, so "blade-0000AAAA" prints as
        // "…0000AAAA".
        assertEquals(listOf("${p}Auto Swap rules:", "1. Chat \"the gate opens\" -> Blade [UUID …0000AAAA] to slot 3",
            "2. Position 10.00, 70.00, 10.00 radius 2.50 on Hub -> Pick [UUID …0000BBBB] to slot 5"), chat("/hg autoswap list"))
        assertEquals(listOf("${p}Removed Auto Swap rule: Chat \"the gate opens\" -> Blade [UUID …0000AAAA] to slot 3"), chat("/hg autoswap remove 1"))
        // The reply states the count and uses the singular for one rule.
        assertEquals(listOf("${p}Cleared 1 Auto Swap rule."), chat("/hg autoswap clear"))
        assertEquals(listOf("${p}No Auto Swap rules configured."), chat("/hg autoswap list"))
    }

    @Test
    fun `custom auto click keeps per-button lists and clicks at its cps while a listed item is held`() = AutoClick.whileOn {
        // The list stores the item's SkyBlock id, as the reply naming HYPERION shows.
        act("item 0 diamond_sword id=HYPERION")
        assertEquals(listOf("${p}Added HYPERION to the left click list."), chat("/hg cac lc add"))
        assertEquals(listOf("${p}Custom Auto Click left click items (1):", "1. HYPERION"), chat("/hg cac lc list"))
        // The left click and right click lists are kept separately.
        assertEquals(listOf("${p}The right click list is empty."), chat("/hg cac rc list"))
        // One swing from the press itself, then ten from 10 CPS over 20 ticks.
        assertEquals(11, act("key attack press\ntick 20\nkey attack release").sent("ServerboundSwingPacket"))
        // Indexes are 1-based and checked against the list size.
        assertEquals(listOf("${p}No left click item at index 2."), chat("/hg cac lc remove 2"))
        assertEquals(listOf("${p}Removed HYPERION from the left click list."), chat("/hg cac lc remove 1"))
        // With the list empty, holding attack for 20 ticks sends only the press's own swing.
        assertEquals(1, act("key attack press\ntick 20").sent("ServerboundSwingPacket"))
    }

    @Test
    fun `block wrong break protects edited blocks from a held Dungeon Breaker`() = BlockWrongBreak.whileOn {
        // In edit mode, a use click on a block toggles that block's protection.
        assertTrue(chat("/hg bwb edit")[0].endsWith("Block Wrong Break edit mode enabled. Right-click a block to add or remove it."))
        // The edit click is cancelled, so the use key never goes down.
        assertEquals(listOf("[chat] ${p}Added protected block at 5, 70, 5."),
            act("block 5 70 5 stone\nblock 6 70 5 stone\naim block 5 70 5\nkey use press\nkey use release"))
        assertEquals(listOf("${p}Block Wrong Break edit mode disabled."), chat("/hg bwb edit"))
        assertEquals(listOf("${p}Block Wrong Break protected blocks (1):", "- 5, 70, 5"), chat("/hg bwb list"))
        val start = "ServerboundPlayerActionPacket START_DESTROY_BLOCK"
        // Protection applies only while the held item is named Dungeon Breaker.
        act("aim none\nitem 0 diamond_pickaxe name=\"Dungeon Breaker\"")
        // Breaking the protected block is cancelled, so no start-destroy packet goes out.
        assertEquals(0, act("break 5 70 5").sent(start))
        // An unprotected neighbour breaks normally.
        assertEquals(1, act("break 6 70 5").sent(start))
        // Once the held item is renamed away from Dungeon Breaker, the protected block breaks too.
        assertEquals(1, act("item 0 diamond_pickaxe\nbreak 5 70 5").sent(start))
        assertEquals(listOf("${p}Cleared 1 protected block coordinate."), chat("/hg bwb clear"))
        assertEquals(listOf("${p}Block Wrong Break list is empty."), chat("/hg bwb list"))
    }

    @Test
    fun `etherwarp triggerbot uses once while sneaking with an etherwarp aotv aimed at a saved target`() = EtherwarpTriggerbot.whileOn {
        // Targets are stored per island. The last command in the script switches edit mode on.
        act("tab Area: Hub\ntick\nblock 0 70 5 stone\nblock 3 70 5 stone\n/hg et edit")
        // In edit mode, each use click on an aimed block saves that block as a Hub target.
        assertEquals(listOf("${p}Added Etherwarp target 0, 70, 5 for Hub.", "${p}Added Etherwarp target 3, 70, 5 for Hub."),
            chat("aim block 0 70 5\nkey use press\nkey use release\naim block 3 70 5\nkey use press\nkey use release"))
        // Edit mode is switched off, and the player holds an ethermerged void item at (0.5, 70,
        // 0.5), looking 10 degrees down along +z.
        act("/hg et edit\naim none\nitem 0 diamond_shovel id=ASPECT_OF_THE_VOID ethermerge\npos 0.5 70 0.5\nlook 0 10")
        val use = "ServerboundUseItem"
        // Without sneaking, nothing is used.
        assertEquals(0, act("render\ntick").sent(use))
        // Sneaking while aimed at a target, two render-and-tick rounds give exactly one use, not
        // one per round.
        assertEquals(1, act("sneak on\nrender\ntick\nrender\ntick").sent(use))
        assertEquals(listOf("${p}Etherwarp targets for Hub (2):", "1. 0, 70, 5", "2. 3, 70, 5"), chat("/hg et hub list"))
        assertEquals(listOf("${p}No Hub target exists at index 3."), chat("/hg et hub remove 3"))
        assertEquals(listOf("${p}Removed Etherwarp target 0, 70, 5 from Hub."), chat("/hg et hub remove 1"))
        // With target 0, 70, 5 removed, the same aim no longer fires.
        assertEquals(0, act("render\ntick").sent(use))
        assertEquals(listOf("${p}Cleared 1 Etherwarp target from Hub."), chat("/hg et hub clear"))
    }

    /**
     * Keeps the text between the first quote and the closing quote of each [hud] line, with colour
     * codes removed.
     */
    private fun hud(script: String) = act("$script\nrender").filter { it.startsWith("[hud]") }.map { it.substringAfter('"').dropLast(1).noControlCodes }

    @Test
    fun `term info follows goldor progress and shows a ruled pre device`() = TermInfo.whileOn {
        // The rule reads: for a Berserk, trigger section 1, pre device 4.
        chat("/hg termrules add b s1 pre4")
        // Alice's tab line makes her a Berserk teammate.
        act("tab [46] Alice ♲ (Berserk XL)\ntick")
        // Nothing shows before Goldor's opening line.
        assertEquals(listOf<String>(), hud(""))
        // Goldor's line starts section 1, with 2 levers and 4 terminals to do.
        assertEquals(listOf("Levers 0/2", "Terms 0/4", "Device ✘", "Gate ✘"), hud("chat [BOSS] Goldor: Who dares trespass into my domain?"))
        assertEquals(listOf("Levers 1/2", "Terms 1/4", "Device ✘", "Gate ✘"),
            hud("chat Bob activated a terminal! (1/7)\nchat Bob activated a lever! (2/7)"))
        // The counter did not move, so Alice's device is a pre device; her class's rule names Pre4.
        val pre = act("chat Alice completed a device! (2/7)\nrender")
        // The announcement plays a pling and shows a HUD line naming the pre device.
        assertTrue("[sound] block.note_block.pling" in pre && pre.any { it.startsWith("[hud]") && it.noControlCodes.endsWith("\"Pre4 Completed\"") })
        // Five more terminal lines, for 3/7 through 7/7.
        val terms = (3..7).joinToString("\n") { "chat Bob activated a terminal! ($it/7)" }
        // Section 1's terminals must appear complete at 4/4 somewhere in the rendered HUD lines.
        assertTrue("Terms 4/4" in hud(terms))
        // The gate line moves on to a section with five terminals. takeLast(4) reads the final HUD
        // block.
        assertEquals(listOf("Levers 0/2", "Terms 0/5", "Device ✘", "Gate ✘"), hud("chat The gate has been destroyed!").takeLast(4))
    }

    @Test
    fun `i4 solver draws the aim point and done blocks and reports the device complete`() = I4Solver.whileOn {
        // A Floor 7 scoreboard line plus Goldor's line put the player in the boss, standing in
        // front of the device.
        act("score The Catacombs (F7)\nchat [BOSS] Goldor: Who dares trespass into my domain?\npos 63 127 35")
        // An emerald block marks the current target, and exactly one box is drawn for it.
        val aim = act("block 66 128 50 emerald_block\nrender").boxes().single()
        // Halfway to a neighbour two blocks away, one block up, just in front of the device face.
        assertTrue(listOf(65.5, 67.5).any { aim.at(it - .125, 128.875, 49.7, it + .125, 129.125, 49.95) } && aim.color == "FF55FFFF", "$aim")
        // Turning the block to blue terracotta counts it as done, and it is boxed in a colour
        // ending in FF5555.
        val done = act("block 66 128 50 blue_terracotta\nrender").boxes().filter { it.at(66.0, 128.0, 50.0, 67.0, 129.0, 51.0) }
        assertTrue(done.isNotEmpty() && done.all { it.color.endsWith("FF5555") })
        // An armor stand named Active near the device produces both a chat line and a title.
        val out = act("entity 50 armor_stand 60 127 40\nentityname 50 Active")
        assertTrue("[chat] ${p}I4 device complete" in out && "[title] I4 Complete" in out)
    }

    @Test
    fun `lb helper releases a Last Breath after the charge ticks and draws again`() = LBHelper.whileOn {
        // Holding a bow named Last Breath with use pressed starts the charge.
        act("item 0 bow name=\"Last Breath\"\nkey use press")
        // One server tick short of the charge time, there are no key changes.
        assertTrue(act("servertick ${LBHelper.ticks - 1}").none { it.startsWith("[key]") })
        // Within three more server ticks, use is lifted, a release packet is sent, and use goes
        // down again to draw the next shot.
        assertEquals(listOf("[key] use up", "[send] ServerboundPlayerActionPacket RELEASE_USE_ITEM 0 0 0", "[key] use down"), act("servertick 3"))
    }

    @Test
    fun `wither esp draws f7 boss withers moved ahead by the ping prediction`() {
        // Wither 61 is invulnerable. Wither 60 moves one block in x after being added.
        act("score The Catacombs (F7)\nchat [BOSS] Maxor: WELL WELL WELL\nentity 60 wither 10 100 10\nentity 61 wither 30 100 30 invulnerable=800\nentitymove 60 11 100 10")
        // With the module off, nothing is drawn.
        assertEquals(listOf<Box>(), act("render").boxes())
        WitherEsp.whileOn {
            // Exactly one box is drawn, centred near x 11, so it belongs to wither 60 and the
            // invulnerable wither is not drawn.
            val now = act("render").boxes().single()
            // One block a tick; 100 ms is two ticks ahead.
            val ahead = act("ping 100\nrender").boxes().single()
            assertTrue(now.center[0] in 10.99..11.01, "$now")
            // The predicted box is the same box shifted two blocks in x, with y and z unchanged.
            assertTrue(ahead.at(now.min[0] + 2, now.min[1], now.min[2], now.max[0] + 2, now.max[1], now.max[2]), "$ahead")
        }
    }

    @Test
    fun `zeroping camera shows the predicted etherwarp spot until the server answers`() = ZeropingCamera.whileOn {
        // Full mana, two landing blocks along +z, and an ethermerged void item held while
        // sneaking.
        act("actionbar 1000/1000✎ Mana\nblock 0 70 5 stone\nblock 0 71 10 stone\nitem 0 diamond_shovel id=ASPECT_OF_THE_VOID ethermerge\nsneak on\nlook 0 10")
        // One warp: press use for a tick, release, then render.
        val warp = "key use press\ntick\nkey use release\nrender"
        // On top of the block, at its centre; the camera adds the sneaking eye height. The second warp starts from the first's spot.
        assertTrue("[camera] 0.50 72.32 5.50" in act("pos 0.5 70 0.5\n$warp"))
        assertTrue("[camera] 0.50 73.32 10.50" in act(warp))
        // Answers are matched in order: a right first one leaves the camera on the second, whose answer clears it.
        assertTrue("[camera] 0.50 73.32 10.50" in act("teleport 0.5 71.05 5.5\nrender"))
        assertTrue("[camera] 3.50 71.27 0.50" in act("teleport 0.5 72.05 10.5\npos 3.5 70 0.5\nrender"))
        // A wrong answer drops every waiting prediction.
        act("pos 0.5 70 0.5\n$warp\n$warp")
        // With both predictions dropped, the camera reports the player's own eye position again.
        assertTrue("[camera] 0.50 71.27 0.50" in act("teleport 9.5 70 9.5\npos 0.5 70 0.5\nrender"))
        // Instant Transmission lands at the bottom centre of the block the ray ends in, so the server's answer confirms it
        // and the chained second prediction keeps the camera until its own answer.
        act("sneak off\nlook 0 0\nitem 0 diamond_sword id=ASPECT_OF_THE_END\npos 0.5 65 0.5\n" + (-2..24).joinToString("\n") { "block 0 64 $it stone" })
        assertTrue("[camera] 0.50 66.62 8.50" in act(warp))
        // The second press predicts a further eight blocks, starting from the first prediction.
        act(warp)
        // The server confirming z 8.5 leaves the chained prediction at 16.5 on screen.
        assertTrue("[camera] 0.50 66.62 16.50" in act("teleport 0.5 65 8.5\nrender"))
        // The void sword's Instant Transmission reaches 12 blocks, four more than the end sword's.
        act("teleport 0.5 65 16.5\nitem 0 diamond_sword id=ASPECT_OF_THE_VOID\npos 0.5 65 0.5")
        // The last answer cleared the chain, so this warp starts from z 0.5 and lands at 0.5 + 12
        // = 12.5.
        assertTrue("[camera] 0.50 66.62 12.50" in act(warp))
    }

    @Test
    fun `dojo helpers pick the discipline sword, draw the control box and draw the bow for mastery`() = Dojo.whileOn {
        // In Discipline, aiming at a zombie with an iron helmet makes the mod select the iron
        // sword in hotbar index 3.
        assertTrue("[send] ServerboundSetCarriedItemPacket 3" in
            act("score Challenge: Discipline\nitem 0 wooden_sword\nitem 3 iron_sword\nentity 70 zombie 0 70 3 helmet=iron_helmet\naim entity 70\ntick"))

        // The wither skeleton moves from x 0 to x 4 in 3 ticks while Control is active.
        act("aim none\nscoreclear\nscore Challenge: Control\ntick\nentity 71 wither_skeleton 0 70 10\ntick 3\nentitymove 71 4 70 10\ntick 3")
        // Moved 4 blocks in 3 ticks: predicted 4 * 1.15 ahead at 0 ping.
        val box = act("render").boxes().single()
        // Worked: 4 + 4 × 1.15 = 8.6 on x, z stays 10, and the box is one block wide.
        assertTrue(box.center[0] in 8.59..8.61 && box.center[2] in 9.99..10.01 && box.max[0] - box.min[0] in 0.99..1.01, "$box")

        // Mastery, with a bow in the selected slot.
        act("scoreclear\nscore Challenge: Mastery\nselect 0\nitem 0 bow\ntick")
        // With no lime wool target, the bow is not drawn.
        assertTrue("[key] use down" !in act("tick"))
        // Once a lime wool block appears, the mod presses use.
        assertTrue("[key] use down" in act("block 0 72 10 lime_wool\ntick"))
    }

    @Test
    fun `iris is given the three esp render types at boot`() {
        // Each ESP render type's pipeline is handed over exactly once at boot. The line types go
        // in as LINES and the quad type as BASIC.
        assertEquals(listOf(
            "[iris] ${CustomRenderType.LINES_ESP.pipeline()} -> LINES",
            "[iris] ${CustomRenderType.LINES_TRANSLUCENT_ESP.pipeline()} -> LINES",
            "[iris] ${CustomRenderType.QUADS_ESP.pipeline()} -> BASIC",
        ), Game.bootOutput.filter { it.startsWith("[iris]") })
    }
}
