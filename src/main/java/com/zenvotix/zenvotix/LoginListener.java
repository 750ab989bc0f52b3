package com.zenvotix.zenvotix;

import java.util.Set;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

/**
 * Refuses login to players whose soul is held by another player,
 * alongside the server's own ban list.
 */
public class LoginListener implements Listener {

    private final ZenvoTix plugin;

    public LoginListener(ZenvoTix plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerLogin(PlayerLoginEvent event) {
        // The name is lowercased to match the lowercase victim names in the tracker.
        String name = event.getPlayer().getName().toLowerCase();

        // Check if this player is listed as a victim anywhere
        for (Set<String> victims : plugin.getKillTracker().getAllKills().values()) {
            if (victims.contains(name)) {
                // findOwner scans the map again. If it returns null, the message falls back to
                // generic wording.
                String owner = plugin.getKillTracker().findOwner(name);
                event.disallow(PlayerLoginEvent.Result.KICK_BANNED,
                        "§cYou are banned!\n\n"
                                + "§7Your soul is held by: §e"
                                + (owner != null ? owner : "someone")
                                + "\n\n§7To be unbanned, someone must kill §e"
                                + (owner != null ? owner : "your killer") + "§7.");
                return;
            }
        }
    }
}
