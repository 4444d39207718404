// Stand-in for Minecraft's Scoreboard, holding the sidebar as a server would send it.
package net.minecraft.world.scores;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Scoreboard {
    private final Objective sidebar = new Objective();
    private final List<String> lines = new ArrayList<>();

    public Objective getDisplayObjective(DisplaySlot slot) { return lines.isEmpty() ? null : sidebar; }

    // Line i is owned by the invisible "§<i in hex>" with score 15 - i, so earlier lines rank higher.
    public Collection<PlayerScoreEntry> listPlayerScores(Objective objective) {
        List<PlayerScoreEntry> scores = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) scores.add(new PlayerScoreEntry(owner(i), 15 - i));
        return scores;
    }

    public PlayerTeam getPlayersTeam(String owner) {
        // New team each call; Minecraft returns its one stored team.
        for (int i = 0; i < lines.size(); i++) if (owner(i).equals(owner)) return new PlayerTeam(lines.get(i));
        return null;
    }

    public void addSidebarLine(String line) { lines.add(line); }
    public void clearSidebar() { lines.clear(); }

    private static String owner(int i) { return "§" + Integer.toHexString(i); }
}
