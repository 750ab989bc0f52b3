/* Stand-in for the Bukkit API (stubs/, see README.md): only what SoulHoard calls. */
package org.bukkit.scoreboard;

public interface Scoreboard {
    Objective getObjective(String name);
    Objective registerNewObjective(String name, Criteria criteria, String displayName);
}
