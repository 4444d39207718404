// Stand-in for the Commodore command library: a working replacement built from Heigui's callers.
package com.github.stivais.commodore

import com.github.stivais.commodore.nodes.LiteralNode
import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource
import net.minecraft.network.chat.Component

class Commodore(name: String, block: LiteralNode.() -> Unit) {
    private val root = LiteralNode(name).apply(block)

    fun register(dispatcher: CommandDispatcher<FabricClientCommandSource>) =
        dispatcher.register(LiteralArgumentBuilder.literal<FabricClientCommandSource>(root.name).executes { ctx ->
            val line = ctx.input.trim()
            if (!root.execute(line.split(Regex("\\s+")).drop(1)))
                ctx.source.sendError(Component.literal("§cUnknown or incomplete command: /$line"))
            1
        })
}
