/*
 * Tests for the mod's shared plumbing rather than its features. They cover JSON config loading and
 * migration from legacy files, build properties, command argument checks, event bus ordering and
 * cancelling, and room lookup from a block column. Probe and ProbeModule give the event bus test
 * its own event type and a listener that runs only while its module is enabled.
 */
package com.iq200.heigui

import com.iq200.heigui.config.BuildConfig
import com.iq200.heigui.config.JsonConfig
import com.iq200.heigui.events.core.CancellableEvent
import com.iq200.heigui.events.core.on
import com.iq200.heigui.features.Category
import com.iq200.heigui.features.Module
import com.iq200.heigui.features.impl.floor7.TermRule
import com.iq200.heigui.features.impl.floor7.TermRulesData
import com.iq200.heigui.utils.skyblock.dungeon.DungeonClass
import com.iq200.heigui.utils.skyblock.dungeon.ScanUtils
import com.iq200.heigui.utils.skyblock.dungeon.tiles.RoomType
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.File

private class Probe : CancellableEvent()

/**
 * A module whose priority-5 listener logs and cancels. As the event bus test shows, it only runs
 * while the module is enabled.
 */
private object ProbeModule : Module("Probe", Category.DUNGEON, "") {
    val log = mutableListOf<String>()
    /**
     * This cancel is what makes postAndCatch return true in the event bus test.
     */
    init { on<Probe>(5) { log += "module"; cancel() } }
}

class RulesTest : GameTest() {
    private val p = "Heigui » "

    @Test
    fun `json config moves the first legacy file to its new name and leaves bad json as it was`() {
        val dir = Heigui.configDir.apply { mkdirs() }
        val json = """{"rules":[{"dungeonClass":"MAGE","triggerSection":2,"deviceSection":3}]}"""
        File(dir, "t_old2.json").writeText(json)
        File(dir, "t_old3.json").writeText("{}")
        // Of the three legacy names, only t_old2 and t_old3 exist, and the first existing one,
        // t_old2, is moved.
        val moved = JsonConfig<TermRulesData>("t_new.json", TermRulesData::class.java, ::TermRulesData, listOf("t_old1.json", "t_old2.json", "t_old3.json"))
        moved.load()
        assertEquals(listOf(TermRule(DungeonClass.MAGE, 2, 3)), moved.data.rules)
        // The moved file keeps its text byte for byte.
        assertEquals(json, File(dir, "t_new.json").readText())
        assertFalse(File(dir, "t_old2.json").exists())
        // Legacy files after the first existing one are left in place.
        assertTrue(File(dir, "t_old3.json").exists())

        File(dir, "t_bad.json").writeText("{\"rules\": [")
        val bad = JsonConfig<TermRulesData>("t_bad.json", TermRulesData::class.java, ::TermRulesData).apply { load() }
        // Invalid JSON loads the default data and leaves the file as it was.
        assertEquals(TermRulesData(), bad.data)
        assertEquals("{\"rules\": [", File(dir, "t_bad.json").readText())
        listOf("t_new.json", "t_old3.json", "t_bad.json").forEach { File(dir, it).delete() }
    }

    @Test
    fun `build config takes version, channel and commit from the built build properties`() {
        // The expected version comes from pom.xml, read relative to the working directory.
        val pom = Regex("<artifactId>heigui</artifactId>\\s*<version>([^<]+)").find(File("pom.xml").readText())!!.groupValues[1]
        assertEquals(pom, BuildConfig.version)
        assertEquals("release", BuildConfig.channel)
        assertFalse(BuildConfig.isBeta)
        val head = ProcessBuilder("git", "rev-parse", "HEAD").start().inputStream.reader().readText().trim()
        // The built commit must be a prefix of HEAD and at least 7 characters long, so git has to
        // be on the path.
        assertTrue(BuildConfig.commit.length >= 7 && head.startsWith(BuildConfig.commit), BuildConfig.commit)
    }

    @Test
    fun `termrules add checks class, sections, their order and duplicates`() {
        // The only class letters accepted are a, b, h, m and t.
        assertEquals(listOf("${p}Unknown class 'x'. Use a, b, h, m, or t."), chat("/hg termrules add x s1 pre4"))
        val usage = listOf("${p}Usage: /hg termrules add <a|b|h|m|t> <s1-s4> <pre1-pre4>")
        // A section outside s1 to s4, or a third argument that is not preN, both give the usage
        // line.
        assertEquals(usage, chat("/hg termrules add b s5 pre4"))
        assertEquals(usage, chat("/hg termrules add b s1 s4"))
        // s2 with pre2 is rejected because the pre device has to come after the trigger section.
        assertEquals(listOf("${p}The pre-device section must be after the trigger section."), chat("/hg termrules add m s2 pre2"))
        // Input is case-insensitive, and B becomes Berserk.
        assertEquals(listOf("${p}Added term rule: Berserk s1 -> pre4"), chat("/hg termrules add B S1 PRE4"))
        // bers also names Berserk, so this duplicates the rule just added.
        assertEquals(listOf("${p}That term rule already exists."), chat("/hg termrules add bers s1 pre4"))
        assertEquals(listOf("${p}Term Rules:", "1. Berserk s1 -> pre4"), chat("/hg termrules list"))
        assertEquals(listOf("${p}No term rule exists at index 2."), chat("/hg termrules remove 2"))
        assertEquals(listOf("${p}Removed term rule: Berserk s1 -> pre4"), chat("/hg termrules remove 1"))
        assertEquals(listOf("${p}No term rules configured."), chat("/hg termrules list"))
    }

    @Test
    fun `autoswap add checks the island, slot, radius and held uuid`() {
        act("item 0 stone uuid=u-1")
        // Before any tab area line, the island is unknown and position rules are refused.
        assertEquals(listOf("${p}Wait for the current island to load before adding a position rule."), chat("/hg autoswap add position 3 2"))
        act("tab Area: Hub\ntick")
        val usage = "${p}Usage: /hg autoswap add position <hotbar slot 1-9> <radius>"
        // Slot 10 is outside 1 to 9.
        assertEquals(usage, chat("/hg autoswap add position 10 2")[0])
        // Zero, NaN and Infinity all fail the greater-than-zero check.
        for (radius in listOf("0", "NaN", "Infinity")) assertEquals(listOf("${p}Radius must be greater than 0."), chat("/hg autoswap add position 3 $radius"))
        assertEquals("${p}Usage: /hg autoswap add chat <hotbar slot 1-9> <text>", chat("/hg autoswap add chat 0 hi")[0])
        // A held item without a uuid is refused.
        assertEquals(listOf("${p}Hold a SkyBlock item with a UUID before adding an Auto Swap rule."), chat("item 0 stone\n/hg autoswap add chat 1 hi"))
        // None of the refused commands added a rule.
        assertEquals(listOf("${p}No Auto Swap rules configured."), chat("/hg autoswap list"))
    }

    @Test
    fun `commands run the first runs whose parameters all parse and report any other input`() {
        // A missing index prints the usage line.
        assertEquals(listOf("${p}Usage: /hg termrules remove <index>"), chat("/hg termrules remove"))
        assertEquals(listOf("${p}No term rule exists at index 7."), chat("/hg termrules remove 7"))
        // A slot alone picks the one-parameter runs (usage), not the two-parameter one.
        assertEquals("${p}Usage: /hg autoswap add position <hotbar slot 1-9> <radius>", chat("/hg autoswap add position 3")[0])
        // A non-numeric argument, an extra argument, a missing text and an unknown subcommand all
        // fall through to the unknown command reply.
        for (bad in listOf("hg termrules remove x", "hg termrules remove 1 2", "hg autoswap add chat 3", "hg bwb list now", "hg nope"))
            assertEquals(listOf("Unknown or incomplete command: /$bad"), chat("/$bad"))
    }

    @Test
    fun `event bus runs listeners by priority past a failing one, reports cancelling and gates module listeners on enabled`() {
        val log = ProbeModule.log
        Any().on<Probe> { log += "low" }
        // Two listeners on fresh owner objects: one at the default priority, and one at priority
        // 10 that throws.
        Any().on<Probe>(10) { log += "high"; error("listener failure") }
        // The throw is caught, the lower listener still runs, and nothing cancels, so the result
        // is false.
        assertFalse(Probe().postAndCatch())
        assertEquals(listOf("high", "low"), log)
        log.clear()
        // While the module is enabled, its priority-5 listener runs between the other two and
        // cancels. Cancelling does not stop the later listener.
        ProbeModule.whileOn { assertTrue(Probe().postAndCatch()) }
        assertEquals(listOf("high", "module", "low"), log)
    }

    @Test
    fun `scan utils finds the room whose core matches the column at the centre of the player's cell`() {
        fun name(block: String) = "Block{minecraft:$block}"
        // The same fold as String.hashCode, but started from a given hash so a text can be hashed
        // in two parts.
        fun String.hash(from: Int) = fold(from) { h, c -> 31 * h + c.code }
        // Bit i of mask chooses hopper or air for the i-th block name.
        fun bits(mask: Int, n: Int) = (0 until n).joinToString("") { name(if (mask shr it and 1 == 1) "hopper" else "air") }
        // The gold block at y 101 sets the top to 100; y 99 (planks) and 98 (chest) are skipped;
        // y 51 down to 12 hold air or hoppers, chosen (meet in the middle) so the text hashes to Boulder's first core.
        // Hoppers, as with two even-length names (air, stone) the low hash bits follow the count alone and miss the core.
        val prefix = ("0".repeat(40) + name("stone") + name("air").repeat(46)).hash(0)
        // Newton steps for the inverse of 31 modulo 2^32. Each step doubles the number of correct
        // low bits, so five steps are plenty to make 31 × inv31 = 1.
        val inv31 = (1..5).fold(31) { x, _ -> x * (2 - 31 * x) }
        // All 2^16 choices for y 51 down to 36, keyed by the hash they reach after the prefix.
        val left = (0 until (1 shl 16)).associateBy { bits(it, 16).hash(prefix) }
        val target = -1129249963
        var found: Pair<Int, Int>? = null
        // For each choice of the 24 blocks at y 35 down to 12, the full hash is leftHash × 31^len
        // + hash(R). The needed left hash is therefore (target − hash(R)) × inv31^len.
        for (b in 0 until (1 shl 24)) {
            val r = bits(b, 24)
            val need = (target - r.hash(0)) * (1..r.length).fold(1) { x, _ -> x * inv31 }
            found = left[need]?.let { it to b } ?: continue
            break
        }
        val (a, b) = found!!
        // Bits map back to heights: left bit i is y 51 − i, and right bit i is y 35 − i.
        val hoppers = (0 until 16).filter { a shr it and 1 == 1 }.map { 51 - it } + (0 until 24).filter { b shr it and 1 == 1 }.map { 35 - it }
        act((listOf(101 to "gold_block", 100 to "stone", 99 to "oak_planks", 98 to "chest") + hoppers.map { it to "hopper" })
            .joinToString("\n") { (y, block) -> "block -185 $y -185 $block" })
        // The Dungeon area line sets the island to the Catacombs. Position (-198, -172) falls in
        // the cell centred at (-185, -185).
        act("tab Dungeon: Catacombs\npos -198 70 -172\ntick")
        val room = ScanUtils.getCurrentRoom()!!.data
        assertEquals("Boulder" to RoomType.PUZZLE, room.name to room.type)
        // x -150 lies in the next cell, centred at -153, where nothing is placed, so no room
        // matches.
        assertNull(act("pos -150 70 -185\ntick").let { ScanUtils.getCurrentRoom() })
        // Boss chat sets the boss flag, and getCurrentRoom answers null during the boss.
        assertNull(act("pos -185 70 -185\nchat [BOSS] Bonzo: Gratz for making it this far").let { ScanUtils.getCurrentRoom() })
    }
}
