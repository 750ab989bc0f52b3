/*
 * Supplies tab-completion suggestions for the plugin's command, chosen by how many arguments have
 * been typed. The first argument completes subcommand names. The second and third complete player
 * names, victim names from KillTracker, setting keys or true/false, depending on the subcommand.
 * Every branch keeps only candidates starting with the lowercased text typed so far. The admin
 * subcommand names and the suggestions for remove, settings and admin release are gated on the
 * zenvotix.admin permission. Any other argument count, or an unmatched subcommand, yields an empty
 * list.
 */
package com.zenvotix.zenvotix;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TabCompleter implements org.bukkit.command.TabCompleter {

    private final ZenvoTix plugin;

    public TabCompleter(ZenvoTix plugin) {
        this.plugin = plugin;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Built fresh on each call and returned even when empty, which shows the player no
        // suggestions.
        List<String> completions = new ArrayList<>();

        if (args.length == 1) {
            // Subcommands available to all players
            List<String> sub = new ArrayList<>(List.of("release", "lend", "help"));

            // Admin-only subcommands
            if (sender.hasPermission("zenvotix.admin")) {
                // Example: typing "re" offers only "release" to regular players, while admins also
                // get "reload" and "remove".
                sub.addAll(List.of("list", "settings", "reload", "add", "remove"));
            }

            for (String s : sub) {
                // The typed text is lowercased against all-lowercase names, so "RE" matches as
                // well.
                if (s.startsWith(args[0].toLowerCase())) completions.add(s);
            }

        } else if (args.length == 2) {
            switch (args[0].toLowerCase()) {

                case "release" -> {
                    // Console and other non-player senders get no suggestions for release.
                    if (sender instanceof Player p) {
                        if (p.hasPermission("zenvotix.admin")) {
                            // Admins see every currently-banned player
                            for (Set<String> victims : plugin.getKillTracker().getAllKills().values()) {
                                for (String victim : victims) {
                                    // KillTracker stores victim names lowercased, so the
                                    // lowercased prefix compares directly.
                                    if (victim.startsWith(args[1].toLowerCase())) completions.add(victim);
                                }
                            }
                        } else {
                            // Regular players only see their own victims
                            for (String victim : plugin.getKillTracker().getVictims(p.getName())) {
                                // getVictims lowercases the sender's name, so the lookup ignores
                                // case. Someone holding no souls gets an empty set and no
                                // suggestions.
                                if (victim.startsWith(args[1].toLowerCase())) completions.add(victim);
                            }
                        }
                    }
                }

                case "lend" -> {
                    // Suggest online players (excluding self)
                    if (sender instanceof Player p) {
                        for (Player online : Bukkit.getOnlinePlayers()) {
                            if (!online.equals(p) &&
                                    online.getName().toLowerCase().startsWith(args[1].toLowerCase())) {
                                // The match is made on the lowercased name, but the name is
                                // suggested with its original casing.
                                completions.add(online.getName());
                            }
                        }
                    }
                }

                case "add" -> {
                    // Suggest online players as the first argument
                    for (Player online : Bukkit.getOnlinePlayers()) {
                        // Unlike lend, the sender's own name is not excluded here.
                        if (online.getName().toLowerCase().startsWith(args[1].toLowerCase())) {
                            completions.add(online.getName());
                        }
                    }
                }

                case "remove" -> {
                    // Suggest all current killers
                    if (sender.hasPermission("zenvotix.admin")) {
                        for (String killer : plugin.getKillTracker().getAllKills().keySet()) {
                            // Killer keys are stored lowercased, matching the lowercased prefix.
                            if (killer.startsWith(args[1].toLowerCase())) completions.add(killer);
                        }
                    }
                }

                case "settings" -> {
                    if (sender.hasPermission("zenvotix.admin")) {
                        // "help" is offered before the keys. Both sides are lowercased, so
                        // mixed-case setting keys still match.
                        if ("help".startsWith(args[1].toLowerCase())) completions.add("help");
                        for (String key : ConfigManager.SETTINGS.keySet()) {
                            if (key.toLowerCase().startsWith(args[1].toLowerCase())) completions.add(key);
                        }
                    }
                }

                case "help" -> {
                    List<String> helpTopics = new ArrayList<>(List.of("release", "lend", "settings"));
                    // list and reload are added as help topics only for admins, mirroring the
                    // first-argument subcommands.
                    if (sender.hasPermission("zenvotix.admin")) helpTopics.addAll(List.of("list", "reload"));
                    for (String topic : helpTopics) {
                        if (topic.startsWith(args[1].toLowerCase())) completions.add(topic);
                    }
                }
            }

        } else if (args.length == 3) {
            if (args[0].equalsIgnoreCase("lend")) {
                if (sender instanceof Player p) {
                    // For lend the second argument is the target player, so the third completes
                    // the sender's own held victims.
                    for (String victim : plugin.getKillTracker().getVictims(p.getName())) {
                        if (victim.startsWith(args[2].toLowerCase())) completions.add(victim);
                    }
                }

            } else if (args[0].equalsIgnoreCase("add")) {
                // Always offer "dummy" first
                if ("dummy".startsWith(args[2].toLowerCase())) completions.add("dummy");
                // Then offer real existing victim names
                for (Set<String> victims : plugin.getKillTracker().getAllKills().values()) {
                    for (String victim : victims) {
                        // Entries beginning with KillTracker.DUMMY_OWNER are left out, so only
                        // ordinary victim names follow "dummy".
                        if (victim.startsWith(args[2].toLowerCase()) && !victim.startsWith(KillTracker.DUMMY_OWNER)) {
                            completions.add(victim);
                        }
                    }
                }

            } else if (args[0].equalsIgnoreCase("remove")) {
                // Suggest the actual victims held by the named killer
                if (sender.hasPermission("zenvotix.admin")) {
                    // args[1] is the typed killer name, which getVictims lowercases. An unknown
                    // name gives an empty set.
                    for (String victim : plugin.getKillTracker().getVictims(args[1])) {
                        if (victim.startsWith(args[2].toLowerCase())) completions.add(victim);
                    }
                }

            } else if (args[0].equalsIgnoreCase("help")) {
                List<String> helpTopics = new ArrayList<>(List.of("release", "lend", "settings"));
                if (sender.hasPermission("zenvotix.admin")) helpTopics.addAll(List.of("list", "reload"));
                for (String topic : helpTopics) {
                    if (topic.startsWith(args[2].toLowerCase())) completions.add(topic);
                }

            } else if (args[0].equalsIgnoreCase("settings")) {
                if (sender.hasPermission("zenvotix.admin")) {
                    if (args[1].equalsIgnoreCase("help")) {
                        // settings help <category>
                        for (String key : ConfigManager.SETTINGS.keySet()) {
                            // "settings help <key>" completes setting keys again instead of
                            // values.
                            if (key.toLowerCase().startsWith(args[2].toLowerCase())) completions.add(key);
                        }
                    } else {
                        // settings <category> <true|false>
                        // List the current value first.
                        boolean current = plugin.getConfigManager().getSetting(args[1]);
                        // The current value is listed first. Example: if the setting is false and
                        // the argument is empty, the result is "false", "true"; typing "t" leaves
                        // only "true".
                        List<String> options = current
                                ? List.of("true",  "false")
                                : List.of("false", "true");
                        for (String opt : options) {
                            if (opt.startsWith(args[2].toLowerCase())) completions.add(opt);
                        }
                    }
                }
            }
        }

        return completions;
    }
}
