/*
 * Reads the soul-system toggles and per-soul bonus amounts from the plugin's config.yml into
 * cached fields, and holds static display text for each boolean setting. The constructor writes
 * the default config if none exists, then calls reload. Reload re-reads the file and refreshes
 * every cached field, so the getters return values as of the last reload. setSetting writes one
 * boolean, saves and reloads, which keeps the cache in step with the file; getSetting reads the
 * live config instead of the cache.
 */
package com.zenvotix.zenvotix;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigManager {

    private final ZenvoTix plugin;

    /**
     * Maps each boolean setting key to a one-line description. The static block fills SETTINGS and
     * HELP with the same six keys, and LinkedHashMap keeps them in insertion order.
     */
    public static final Map<String, String> SETTINGS = new LinkedHashMap<>();
    /**
     * Longer help text per key, using § colour codes, with a newline separating the title line
     * from the body.
     */
    public static final Map<String, String> HELP = new LinkedHashMap<>();

    static {
        SETTINGS.put("soulsDamageBonus",  "Killers gain bonus attack damage per soul held");
        HELP.put("soulsDamageBonus",
            "§eSetting: §fsoulsDamageBonus\n" +
            "§7Each soul held adds bonus attack damage; the amount per soul is set by §fbonusPerSoul.damage §7in config.yml.");

        SETTINGS.put("soulsSpeedBonus",   "Killers gain bonus movement speed per soul held");
        HELP.put("soulsSpeedBonus",
            "§eSetting: §fsoulsSpeedBonus\n" +
            "§7Each soul held adds bonus movement speed; the amount per soul is set by §fbonusPerSoul.speed §7in config.yml.");

        SETTINGS.put("soulsHealthBonus",  "Killers gain bonus max health per soul held");
        HELP.put("soulsHealthBonus",
            "§eSetting: §fsoulsHealthBonus\n" +
            "§7Each soul held adds bonus max health (in half-hearts); the amount per soul is set by §fbonusPerSoul.health §7in config.yml.");

        SETTINGS.put("soulLoss",          "Players lose all their souls on death");
        HELP.put("soulLoss",
            "§eSetting: §fsoulLoss\n" +
            "§7When §atrue§7, dying causes the player to lose all their souls and unbans their victims; " +
            "the §fpvpOnly §7setting controls which deaths count.");

        SETTINGS.put("allowLend",         "Players can transfer souls to others using /soulhoard lend");
        HELP.put("allowLend",
            "§eSetting: §fallowLend\n" +
            "§7When §atrue§7, any player can use §f/soulhoard lend §7to give one of their souls " +
            "to another online player; admins can always lend regardless.");

        SETTINGS.put("pvpOnly",           "Soul loss only triggers on PvP deaths, not environmental deaths");
        HELP.put("pvpOnly",
            "§eSetting: §fpvpOnly\n" +
            "§7When §atrue§7, souls are only lost on player-vs-player deaths; " +
            "when §cfalse§7, dying to anything (lava, mobs, falls) also strips souls.");
    }

    private boolean soulsDamageBonusEnabled;
    private boolean soulLossEnabled;
    private boolean allowLend;
    private boolean soulsSpeedBonusEnabled;
    private boolean soulsHealthBonusEnabled;
    private boolean pvpOnly;
    private double damagePerSoul;
    private double speedPerSoul;
    private double healthPerSoul;

    public ConfigManager(ZenvoTix plugin) {
        this.plugin = plugin;
        // saveDefaultConfig only writes the bundled config.yml when no file exists yet, so an
        // edited file survives restarts.
        plugin.saveDefaultConfig();
        reload();
    }

    public void reload() {
        // reloadConfig discards the in-memory config and reads the file again, so edits made on
        // disk take effect. Any missing key falls back to the defaults below: every toggle true,
        // damage 2.0, speed 0.01 and health 2.0. For example, a file holding only "soulLoss:
        // false" turns soul loss off and leaves every other toggle on.
        plugin.reloadConfig();
        FileConfiguration c = plugin.getConfig();
        soulsDamageBonusEnabled = c.getBoolean("soulsDamageBonus",  true);
        soulLossEnabled          = c.getBoolean("soulLoss",          true);
        allowLend                = c.getBoolean("allowLend",          true);
        soulsSpeedBonusEnabled  = c.getBoolean("soulsSpeedBonus",   true);
        soulsHealthBonusEnabled = c.getBoolean("soulsHealthBonus",  true);
        pvpOnly                  = c.getBoolean("pvpOnly",            true);
        damagePerSoul            = c.getDouble("bonusPerSoul.damage", 2.0);
        speedPerSoul             = c.getDouble("bonusPerSoul.speed",  0.01);
        healthPerSoul            = c.getDouble("bonusPerSoul.health", 2.0);
    }

    public boolean isSoulsDamageBonusEnabled()  { return soulsDamageBonusEnabled; }
    public boolean isSoulLossEnabled()           { return soulLossEnabled; }
    public boolean isAllowLend()                 { return allowLend; }
    public boolean isSoulsSpeedBonusEnabled()   { return soulsSpeedBonusEnabled; }
    public boolean isSoulsHealthBonusEnabled()  { return soulsHealthBonusEnabled; }
    public boolean isPvpOnly()                   { return pvpOnly; }
    public double  getDamagePerSoul()            { return damagePerSoul; }
    public double  getSpeedPerSoul()             { return speedPerSoul; }
    public double  getHealthPerSoul()            { return healthPerSoul; }

    // Aliases for the damage bonus settings
    public boolean isKillBonusEnabled() { return soulsDamageBonusEnabled; }
    public double  getBonusPerKill()    { return damagePerSoul; }

    /**
     * Reads the live config rather than a cached field and accepts any key, not only those in
     * SETTINGS. A missing key reads as true, which matches the defaults used in reload.
     */
    public boolean getSetting(String key) {
        return plugin.getConfig().getBoolean(key, true);
    }

    /**
     * The save must come before reload, because reloadConfig re-reads the file and would otherwise
     * discard the value just set. Reload then updates the cached fields, so the getters see the
     * change at once.
     */
    public void setSetting(String key, boolean value) {
        plugin.getConfig().set(key, value);
        plugin.saveConfig();
        reload();
    }
}
