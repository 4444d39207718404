// Stand-in for brigadier's CommandDispatcher: runs the command registered under the input's first word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, Command<S>> roots = new HashMap<>();

    public void register(LiteralArgumentBuilder<S> builder) { roots.put(builder.literal, builder.command); }

    public int execute(String input, S source) {
        Command<S> command = roots.get(input.trim().split("\\s+")[0]);
        // Throws IllegalArgumentException where brigadier throws CommandSyntaxException.
        if (command == null) throw new IllegalArgumentException("Unknown command");
        return command.run(new CommandContext<>(source, input));
    }
}
