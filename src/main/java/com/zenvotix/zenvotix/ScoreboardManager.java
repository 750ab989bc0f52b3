package com.zenvotix.zenvotix;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Criteria;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Shows how many victims each player holds, using the "soulsCollected" objective on the main
 * scoreboard.
 */
public class ScoreboardManager {

    public static final String OBJECTIVE_NAME = "soulsCollected";
    private static final String DISPLAY_NAME = "Souls Collected";

    private final ZenvoTix plugin;
    private Scoreboard board;
    private Objective objective;

    public ScoreboardManager(ZenvoTix plugin) {
        this.plugin = plugin;
        setup();
    }

    private void setup() {
        board = Bukkit.getScoreboardManager().getMainScoreboard();

        // An existing objective is reused because registering a name that already exists throws.
        objective = board.getObjective(OBJECTIVE_NAME);
        if (objective == null) {
            objective = board.registerNewObjective(OBJECTIVE_NAME,
                    Criteria.DUMMY,
                    DISPLAY_NAME);
        }

        // This runs from the constructor and reads plugin.getKillTracker(), so the tracker must be
        // created before this manager.
        refreshAll();
    }

    /** Update the score for one player. */
    public void update(String killerName) {
        int count = plugin.getKillTracker().getVictims(killerName).size();
        objective.getScore(killerName).setScore(count);
    }

    /** Refresh the scores of all online players and all recorded killers. */
    public void refreshAll() {
        for (Player p : Bukkit.getOnlinePlayers()) {
            update(p.getName());
        }
        // Also update killers that have kills but aren't online right now
        for (String killer : plugin.getKillTracker().getAllKills().keySet()) {
            update(killer);
        }
    }

    /** Reset a player's score to 0 (called when they lose their souls). */
    public void reset(String playerName) {
        // The score is set to 0 rather than removed, so the player stays listed.
        objective.getScore(playerName).setScore(0);
    }
}
