// Stand-in for Commodore's LiteralNode: sub-literals, then `runs` handlers tried in the order written.
package com.github.stivais.commodore.nodes

import com.github.stivais.commodore.utils.GreedyString
import kotlin.reflect.KClass

class LiteralNode(val name: String) {
    private val children = mutableListOf<LiteralNode>()
    private val handlers = mutableListOf<Pair<List<KClass<*>>, (List<Any>) -> Unit>>()

    fun literal(name: String, block: LiteralNode.() -> Unit) {
        children += LiteralNode(name).apply(block)
    }

    fun runs(block: () -> Unit) = add() { block() }

    inline fun <reified A : Any> runs(noinline block: (A) -> Unit) = add(A::class) { block(it[0] as A) }

    inline fun <reified A : Any, reified B : Any> runs(noinline block: (A, B) -> Unit) =
        add(A::class, B::class) { block(it[0] as A, it[1] as B) }

    inline fun <reified A : Any, reified B : Any, reified C : Any> runs(noinline block: (A, B, C) -> Unit) =
        add(A::class, B::class, C::class) { block(it[0] as A, it[1] as B, it[2] as C) }

    @PublishedApi
    internal fun add(vararg types: KClass<*>, handler: (List<Any>) -> Unit) {
        handlers += types.toList() to handler
    }

    // false when no literal or handler takes the words after this literal.
    fun execute(words: List<String>): Boolean {
        if (children.find { it.name == words.firstOrNull() }?.execute(words.drop(1)) == true) return true
        for ((types, handler) in handlers) {
            handler(parse(types, words) ?: continue)
            return true
        }
        return false
    }

    // A GreedyString (last) takes the remaining words; every other parameter takes one word.
    private fun parse(types: List<KClass<*>>, words: List<String>): List<Any>? {
        if (if (types.lastOrNull() == GreedyString::class) words.size < types.size else words.size != types.size) return null
        return types.mapIndexed { i, type ->
            when (type) {
                Int::class -> words[i].toIntOrNull() ?: return null
                Double::class -> words[i].toDoubleOrNull() ?: return null
                GreedyString::class -> GreedyString(words.drop(i).joinToString(" "))
                else -> words[i]
            }
        }
    }
}
