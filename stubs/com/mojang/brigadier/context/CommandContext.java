// Stand-in for brigadier's CommandContext: the whole input line (without '/') and the source.
package com.mojang.brigadier.context;

public record CommandContext<S>(S getSource, String getInput) {}
