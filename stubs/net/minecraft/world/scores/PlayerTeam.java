// Stand-in for Minecraft's PlayerTeam: the prefix carries a sidebar line's text.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;

public class PlayerTeam {
    private final Component prefix;

    PlayerTeam(String prefix) { this.prefix = Component.literal(prefix); }

    public Component getPlayerPrefix() { return prefix; }
    /**
     * Always empty; Minecraft gives the team's suffix.
     */
    public Component getPlayerSuffix() { return Component.literal(""); }
}
