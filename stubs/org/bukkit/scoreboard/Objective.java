/* Stand-in for the Bukkit API (stubs/, see README.md): only what SoulHoard calls. */
package org.bukkit.scoreboard;

public interface Objective {
    Score getScore(String entry);
}
