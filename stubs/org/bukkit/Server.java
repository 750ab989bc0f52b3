/* Stand-in for the Bukkit API (stubs/, see README.md): only what SoulHoard calls. */
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public interface Server {
    PluginManager getPluginManager();
    BukkitScheduler getScheduler();
    Collection<? extends Player> getOnlinePlayers();
    int broadcastMessage(String message);
    BanList getBanList(BanList.Type type);
    Player getPlayerExact(String name);
    ScoreboardManager getScoreboardManager();
    PluginCommand getPluginCommand(String name);
}
