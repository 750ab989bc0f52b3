/*
 * Serves as the plugin entry point. onEnable builds the config, kill tracker, damage and
 * scoreboard managers, registers the two listeners and the soulhoard command with its tab
 * completer, and reapplies bonuses to players already online. A repeating task kicks any online
 * player whom the kill tracker lists as held by someone. The other classes reach these single
 * shared instances through the getters.
 */
package com.zenvotix.zenvotix;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class ZenvoTix extends JavaPlugin {

    private KillTracker killTracker;
    private ConfigManager configManager;
    private DamageManager damageManager;
    private ScoreboardManager scoreboardManager;

    @Override
    public void onEnable() {
        configManager = new ConfigManager(this);
        killTracker   = new KillTracker(getDataFolder(), getLogger());
        damageManager = new DamageManager(this);
        scoreboardManager = new ScoreboardManager(this);

        getServer().getPluginManager().registerEvents(new DeathListener(this), this);
        getServer().getPluginManager().registerEvents(new LoginListener(this), this);
        getCommand("soulhoard").setExecutor(new ZenvoTixCommand(this));
        getCommand("soulhoard").setTabCompleter(new TabCompleter(this));

        // This call must run after both configManager and killTracker exist, because updateBonus
        // reads both of them through the getters.
        damageManager.refreshAll();

        // Every second, kick online players whose soul is held by someone
        getServer().getScheduler().runTaskTimer(this, () -> {
            // The scheduler runs this loop on the main thread, first after 20 ticks and then every
            // 20 ticks. Each online player's lower-cased name is checked against findOwner.
            for (Player online : getServer().getOnlinePlayers()) {
                String name = online.getName().toLowerCase();
                if (killTracker.findOwner(name) != null) {
                    String holder = killTracker.findOwner(name);
                    // A captured player who rejoins is kicked again within a second. This repeats
                    // until findOwner no longer returns a holder for them.
                    online.kickPlayer("§cYou have been soul-captured!\n\n" +
                            "§7Your soul is held by: §e" + holder + "\n\n" +
                            "§7To be freed, someone must kill §e" + holder + "§7.");
                }
            }
        }, 20L, 20L);

        getLogger().info("SoulHoard enabled!");
        getLogger().info("Scoreboard objective 'soulsCollected' is ready.");
        getLogger().info("Use: /scoreboard objectives setdisplay sidebar soulsCollected");
    }

    @Override
    public void onDisable() {
        // The null check covers an onEnable that stopped before damageManager was assigned.
        if (damageManager != null) damageManager.refreshAll();
        getLogger().info("SoulHoard disabled.");
    }

    public KillTracker getKillTracker()       { return killTracker; }
    public ConfigManager getConfigManager()   { return configManager; }
    public DamageManager getDamageManager()   { return damageManager; }
    public ScoreboardManager getScoreboardManager() { return scoreboardManager; }
}
