package com.iq200.heigui

import com.iq200.heigui.features.Module
import net.minecraft.client.main.Main
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import java.nio.file.Files

/** The stand-in game with the mod, booted once per test run in a temporary game directory. */
object Game {
    val bootOutput: List<String>

    init {
        System.setProperty("host.gameDir", Files.createTempDirectory("heigui-test").toString())
        Main.boot()
        bootOutput = Main.output.toList()
    }

    /** Plays the action lines and returns what they printed; an action the host refuses fails the test. */
    fun act(script: String): List<String> {
        Main.output.clear()
        script.lines().forEach(Main::act)
        return Main.output.toList().also { out -> assertEquals(listOf<String>(), out.filter { it.startsWith("[host]") }, script) }
    }
}

fun act(script: String) = Game.act(script)
fun chat(script: String) = act(script).filter { it.startsWith("[chat] ") }.map { it.removePrefix("[chat] ") }
fun List<String>.sent(prefix: String) = count { it.startsWith("[send] $prefix") }

data class Box(val min: List<Double>, val max: List<Double>, val color: String) {
    val center get() = min.zip(max) { a, b -> (a + b) / 2 }
    fun at(vararg v: Double) = (min + max).zip(v.toList()).all { (a, b) -> Math.abs(a - b) < 0.011 }
}

private val DRAW = Regex("""^\[draw] .*\((\S+), (\S+), (\S+)\)-\((\S+), (\S+), (\S+)\) #(\w+)""")
fun List<String>.boxes() = mapNotNull { DRAW.find(it)?.groupValues?.drop(1) }
    .map { v -> Box(v.take(3).map(String::toDouble), v.slice(3..5).map(String::toDouble), v[6]) }

/** Runs [block] with the module enabled the way the click GUI does it, then disables it again. */
fun Module.whileOn(block: () -> Unit) {
    check(!enabled) { "$name already enabled" }
    toggle()
    try { block() } finally { toggle() }
}

abstract class GameTest {
    init { Game }

    /** Puts back what a test changed: lists through their own commands, the world, the player and the input. */
    @AfterEach
    fun putBack() {
        Main.act("close")
        for (line in RESET.lines() + (0..35).map { "item $it air" }) Main.act(line)
        for ((cmd, none) in listOf("termrules remove 1" to "No term rule", "cac lc remove 1" to "No left", "cac rc remove 1" to "No right"))
            for (i in 1..20) if (chat("/hg $cmd").any { none in it }) break
    }

    private companion object {
        const val RESET = """key use release
key attack release
/hg autoswap clear
/hg bwb clear
/hg et hub clear
world
tabclear
scoreclear
ping 0
pos 0 70 0
look 0 0
motion 0 0 0
sneak off
aim none
select 0
tick"""
    }
}
