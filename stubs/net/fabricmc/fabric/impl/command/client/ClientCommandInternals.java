// Stand-in for Fabric API's client command internals: the dispatcher, and typed "/..." lines.
package net.fabricmc.fabric.impl.command.client;

import com.mojang.brigadier.CommandDispatcher;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.network.chat.Component;

public final class ClientCommandInternals {
    private static final FabricClientCommandSource SOURCE = new FabricClientCommandSource() {};
    private static CommandDispatcher<FabricClientCommandSource> dispatcher;

    public static CommandDispatcher<FabricClientCommandSource> getDispatcher() {
        if (dispatcher == null) {
            dispatcher = new CommandDispatcher<>();
            ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new CommandBuildContext());
        }
        return dispatcher;
    }

    public static void executeCommand(String line) {
        try {
            getDispatcher().execute(line, SOURCE);
        } catch (IllegalArgumentException e) {
            SOURCE.sendError(Component.literal("§c" + e.getMessage()));
        }
    }
}
