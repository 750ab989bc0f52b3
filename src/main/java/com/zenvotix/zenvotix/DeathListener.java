/*
 * Reacts to each player death at highest listener priority, ignoring self-kills. If soul loss
 * applies, a dying player who holds souls releases them: every name in their KillTracker record is
 * pardoned, the record is cleared, their score is zeroed and the damage manager is asked to remove
 * their bonus. Only when another player caused the death does it go on to add the victim to the
 * killer's record, refresh the killer's score and bonus, and message the new totals. The victim is
 * then name-banned with no expiry and kicked after a delay. Souls are always released before the
 * new kill is recorded.
 */
package com.zenvotix.zenvotix;

import java.util.Date;
import java.util.Set;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class DeathListener implements Listener {

    private final ZenvoTix plugin;

    public DeathListener(ZenvoTix plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player victim = event.getEntity();
        // Null when no player is credited with the death, such as a fall or a mob; that null is
        // what marks the death as environmental below.
        Player killer = victim.getKiller();
        boolean pvpOnly = plugin.getConfigManager().isPvpOnly();

        // Ignore self-kills entirely
        if (killer != null && killer.equals(victim)) return;

        boolean isPvpDeath = killer != null;
        KillTracker tracker = plugin.getKillTracker();
        String victimKey = victim.getName();
        // The placeholder is only ever used as the "killed by" text in the unban log when no
        // player did the killing.
        String killerKey = isPvpDeath ? killer.getName() : "the environment";

        // ── Step 1: Handle soul loss (before recording any new kill) ────────
        // Applies to both PvP and environmental deaths when soul loss is enabled.
        // PvP-only mode suppresses soul loss for non-PvP deaths specifically.
        boolean lostSouls = plugin.getConfigManager().isSoulLossEnabled()
                && (isPvpDeath || !pvpOnly);
        // Example: with soul loss enabled and PvP-only on, a fall death gives false, so the player
        // keeps their souls.
        if (lostSouls) {
            Set<String> heldVictims = tracker.getVictims(victimKey);
            // KillTracker returns an empty set for names with no record, so a player holding
            // nothing triggers no broadcast, reset or bonus removal.
            if (!heldVictims.isEmpty()) {
                // Unban everyone this player was keeping banned
                for (String freedName : heldVictims) {
                    unbanPlayer(freedName, victimKey, killerKey);
                }
                // Runs only after the loop because heldVictims is the tracker's own set. Clearing
                // also rewrites kills.yml.
                tracker.clearKills(victimKey);
                plugin.getScoreboardManager().reset(victimKey);
                plugin.getDamageManager().removeBonus(victim);

                Bukkit.broadcastMessage("§a[SoulHoard] §e" + victimKey
                        + " §7died and lost all their souls! All of their victims have been unbanned!");
            }
        }

        // Environmental deaths stop here: nothing is recorded and nobody is banned.
        if (!isPvpDeath) return;

        // ── Step 2: Record the new kill ──────────────────────────────────────
        tracker.addKill(killerKey, victimKey);

        plugin.getScoreboardManager().update(killerKey);
        plugin.getDamageManager().updateBonus(killer);

        // Read after addKill, so the count includes this victim. Victims are a set, so killing the
        // same player again does not raise it.
        int soulCount = tracker.getVictims(killerKey).size();
        ConfigManager cfg = plugin.getConfigManager();
        StringBuilder bonusMsg = new StringBuilder("§6[SoulHoard] §7Soul bonuses (§e" + soulCount + " soul(s)§7):");
        if (cfg.isSoulsDamageBonusEnabled()) bonusMsg.append(" §cDMG §f+").append(soulCount * cfg.getDamagePerSoul());
        if (cfg.isSoulsSpeedBonusEnabled())  bonusMsg.append(" §bSPD §f+").append(soulCount * cfg.getSpeedPerSoul());
        // Health is halved and truncated to whole hearts. Example: 3 souls × 1.5 = 4.5, / 2.0 =
        // 2.25, shown as 2.
        if (cfg.isSoulsHealthBonusEnabled()) bonusMsg.append(" §aHP §f+").append((int)(soulCount * cfg.getHealthPerSoul() / 2.0)).append("❤");
        killer.sendMessage(bonusMsg.toString());

        // ── Step 3: Ban the victim ───────────────────────────────────────────
        banPlayer(victim, killerKey);
    }

    /**
     * The name ban is added before the kick is scheduled, so the server's ban list already refuses
     * the victim if they reconnect.
     */
    private void banPlayer(Player victim, String killerName) {
        // Add a permanent ban (null expiry)
        Bukkit.getBanList(BanList.Type.NAME).addBan(
                victim.getName(),
                "You were killed by " + killerName + ". Someone must kill them to unban you.",
                (Date) null,
                "SoulHoard"
        );

        String kickMsg = "§cYou have been banned!\n\n"
                + "§7Killed by: §e" + killerName + "\n\n"
                + "§7To be unbanned, someone must kill §e" + killerName + "§7.";

        // Kick after a short delay
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            // The player may have left during the delay, so the kick is skipped if they are no
            // longer online.
            if (victim.isOnline()) victim.kickPlayer(kickMsg);
        }, 60L); // 3 seconds

        Bukkit.broadcastMessage("§c[SoulHoard] §e" + victim.getName() + " §7was killed by §e"
                + killerName + " §7and has been §cbanned§7! Kill §e" + killerName + " §7to free them.");

        plugin.getLogger().info(victim.getName() + " was banned. Killer: " + killerName);
    }

    /**
     * killerKilled is the soul holder who just died, and killedBy is their killer or the
     * environment placeholder. The method only pardons and logs; the record is cleared by the
     * caller.
     */
    private void unbanPlayer(String bannedPlayerName, String killerKilled, String killedBy) {
        Bukkit.getBanList(BanList.Type.NAME).pardon(bannedPlayerName);
        plugin.getLogger().info(bannedPlayerName + " was unbanned because their killer ("
                + killerKilled + ") died (killed by: " + killedBy + ")");
    }
}
