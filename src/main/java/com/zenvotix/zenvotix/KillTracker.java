package com.zenvotix.zenvotix;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Tracks which players each killer holds, keeping names lowercase, and rewrites kills.yml after
 * every change.
 */
public class KillTracker {

    private final File dataFile;
    private final Logger logger;

    // Map: killerName -> Set of victimNames they have collected (all lowercase);
    // the victims stay banned until the killer dies
    private final Map<String, Set<String>> killerToVictims = new HashMap<>();

    public KillTracker(File dataFolder, Logger logger) {
        this.logger = logger;
        this.dataFile = new File(dataFolder, "kills.yml");
        load();
    }

    // ─── Core data operations ─────────────────────────────────────────────────

    /** Add a kill record: killer now holds the victim's soul. */
    public void addKill(String killerName, String victimName) {
        // Both names are lowercased, so lookups ignore case and a repeated kill adds nothing.
        killerToVictims.computeIfAbsent(killerName.toLowerCase(), k -> new HashSet<>())
                .add(victimName.toLowerCase());
        save();
    }

    /** Get every player that this person is currently keeping banned. */
    public Set<String> getVictims(String killerName) {
        // This returns the stored set itself when one exists, or an immutable empty set, so
        // callers must not add to the result.
        return killerToVictims.getOrDefault(killerName.toLowerCase(), Collections.emptySet());
    }

    /** Wipe all victims held by this player (called on death). */
    public void clearKills(String killerName) {
        killerToVictims.remove(killerName.toLowerCase());
        save();
    }

    /**
     * Remove a single victim from a killer's record.
     * Returns true if the victim was found and removed, false otherwise.
     */
    public boolean removeVictim(String killerName, String victimName) {
        Set<String> victims = killerToVictims.get(killerName.toLowerCase());
        // An unknown killer returns false without saving.
        if (victims == null) return false;
        boolean removed = victims.remove(victimName.toLowerCase());
        if (removed) {
            // Empty sets are dropped, so getAllKills only lists killers who hold at least one
            // victim.
            if (victims.isEmpty()) killerToVictims.remove(killerName.toLowerCase());
            save();
        }
        return removed;
    }

    /**
     * Find who currently holds a given player as a victim.
     * Returns the killer's name, or null if not held.
     */
    public String findOwner(String victimName) {
        // This scans every killer and returns the first match. If several killers hold the same
        // name, HashMap order decides which one is returned.
        for (Map.Entry<String, Set<String>> entry : killerToVictims.entrySet()) {
            if (entry.getValue().contains(victimName.toLowerCase())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** Return a read-only view of the entire kill map (killer -> victims). */
    public Map<String, Set<String>> getAllKills() {
        // The view reflects later changes, but the inner sets stay modifiable.
        return Collections.unmodifiableMap(killerToVictims);
    }

    // ─── Persistence ──────────────────────────────────────────────────────────

    private void load() {
        if (!dataFile.exists()) {
            logger.info("[ZenvoTix] No kills.yml found, starting fresh.");
            return;
        }
        FileConfiguration cfg = YamlConfiguration.loadConfiguration(dataFile);
        // A file without a "kills" section leaves the map empty.
        if (!cfg.isConfigurationSection("kills")) return;

        for (String killer : cfg.getConfigurationSection("kills").getKeys(false)) {
            List<String> victims = cfg.getStringList("kills." + killer);
            killerToVictims.put(killer.toLowerCase(), new HashSet<>(victims));
        }

        logger.info("[ZenvoTix] Loaded kill records for " + killerToVictims.size() + " killer(s).");
    }

    public void save() {
        // Each save builds a fresh config, so killers removed from the map also disappear from the
        // file.
        FileConfiguration cfg = new YamlConfiguration();

        for (Map.Entry<String, Set<String>> entry : killerToVictims.entrySet()) {
            cfg.set("kills." + entry.getKey(), new ArrayList<>(entry.getValue()));
        }

        try {
            // The data folder is created on the first save if it does not exist yet.
            if (!dataFile.getParentFile().exists()) dataFile.getParentFile().mkdirs();
            cfg.save(dataFile);
        } catch (IOException e) {
            // A failed save is only logged. Memory still holds the data, and the next save writes
            // everything again.
            logger.severe("[ZenvoTix] Failed to save kills.yml: " + e.getMessage());
        }
    }

    /**
     * TabCompleter hides victim names that start with this prefix.
     */
    public static final String DUMMY_OWNER = "__dummy__";
}
