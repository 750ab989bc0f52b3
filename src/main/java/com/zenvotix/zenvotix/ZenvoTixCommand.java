/*
 * Dispatches the /soulhoard subcommands through which players and admins view, release, lend, add
 * and remove souls, and change boolean settings in ConfigManager. Souls are victim names kept per
 * holder in the plugin's KillTracker. onCommand lowercases the first argument and routes it to a
 * handler, and admin-only branches check the zenvotix.admin permission before or inside that
 * handler. Handlers that change a holder's souls then recompute that holder's bonus through
 * DamageManager and refresh the ScoreboardManager display, so both follow the tracker. Releasing
 * or removing a real soul also pardons that name on the server's name ban list, and help text
 * comes from a static ordered table.
 */
package com.zenvotix.zenvotix;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Holds only the plugin reference and fetches the tracker, config, damage and scoreboard managers
 * from it on each use instead of keeping its own copies.
 */
public class ZenvoTixCommand implements CommandExecutor {

    private final ZenvoTix plugin;

    public ZenvoTixCommand(ZenvoTix plugin) {
        this.plugin = plugin;
    }

    /**
     * Always returns true, so Bukkit never falls back to printing the plugin.yml usage line; bad
     * input is answered by each handler's own messages instead.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // A bare /soulhoard prints only the two-line pointer to the help command.
        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        // Subcommand matching ignores case, so "LEND" and "lend" reach the same handler; any
        // unknown word falls to the default and prints the short help.
        switch (args[0].toLowerCase()) {
            case "help" -> handleHelp(sender, args);
            case "release" -> handleRelease(sender, args);
            case "lend" -> handleLend(sender, args);
            case "add" -> {
                // add, remove, list and reload check the admin permission here, settings and
                // release check it inside their handlers, and lend is gated by the allow-lend
                // setting instead.
                if (!sender.hasPermission("zenvotix.admin")) { noPerms(sender); return true; }
                handleAdd(sender, args);
            }
            case "remove" -> {
                if (!sender.hasPermission("zenvotix.admin")) { noPerms(sender); return true; }
                handleRemove(sender, args);
            }
            case "settings" -> handleSettings(sender, args);
            case "list" -> {
                if (!sender.hasPermission("zenvotix.admin")) { noPerms(sender); return true; }
                handleList(sender);
            }
            case "reload" -> {
                if (!sender.hasPermission("zenvotix.admin")) { noPerms(sender); return true; }
                // The config is reloaded before refreshAll so that the recomputed bonuses use the
                // new values; swapping the two calls would reapply bonuses from the old config.
                plugin.getConfigManager().reload();
                plugin.getDamageManager().refreshAll();
                sender.sendMessage("§a[SoulHoard] Config reloaded.");
            }
            default -> sendHelp(sender);
        }

        return true;
    }

    /**
     * Moves one soul from the calling player to another online player, then recomputes bonuses and
     * scoreboards for both. Only a Player can lend, because the soul comes from the sender's own
     * set.
     */
    private void handleLend(CommandSender sender, String[] args) {
        if (!(sender instanceof Player lender)) {
            sender.sendMessage("§cOnly players can use this command.");
            return;
        }

        // Admins bypass the disabled-lending setting; everyone else is stopped here when it is
        // off.
        if (!plugin.getConfigManager().isAllowLend() && !lender.hasPermission("zenvotix.admin")) {
            lender.sendMessage("§c[SoulHoard] Soul lending is currently disabled.");
            return;
        }

        KillTracker tracker = plugin.getKillTracker();
        // Read once for the checks below; the count messages after the transfer call getVictims
        // again so that they report the state after the move.
        Set<String> myVictims = tracker.getVictims(lender.getName());

        // The argument count is checked before whether the lender has any souls, so a bare
        // /soulhoard lend always shows usage together with the lender's soul list.
        if (args.length < 3) {
            lender.sendMessage("§eUsage: §f/soulhoard lend <player> <soul>");
            lender.sendMessage("§7Transfers a specific soul to another player.");
            showMyVictims(lender);
            return;
        }

        if (myVictims.isEmpty()) {
            lender.sendMessage("§c[SoulHoard] You have no souls to lend.");
            return;
        }

        String targetName = args[1];
        Player target = Bukkit.getPlayerExact(targetName);
        if (target == null) {
            lender.sendMessage("§c" + targetName + " is not online.");
            return;
        }
        // Rejects lending to yourself, which would otherwise remove the soul and add it straight
        // back to the same holder.
        if (target.equals(lender)) {
            lender.sendMessage("§cYou can't lend souls to yourself.");
            return;
        }

        // The soul is matched in lowercase, but the error message echoes the spelling the player
        // typed.
        String soulName = args[2].toLowerCase();
        if (!myVictims.contains(soulName)) {
            lender.sendMessage("§cYou don't have a soul named §e" + args[2] + "§c.");
            lender.sendMessage("§7Your souls: §e" + String.join("§7, §e", myVictims));
            return;
        }

        // The soul is removed from the lender before it is added to the target, so it never sits
        // in both sets at once; both players are then refreshed because both totals changed.
        tracker.removeVictim(lender.getName(), soulName);
        tracker.addKill(target.getName(), soulName);

        plugin.getDamageManager().updateBonus(lender);
        plugin.getScoreboardManager().update(lender.getName());
        plugin.getDamageManager().updateBonus(target);
        plugin.getScoreboardManager().update(target.getName());

        lender.sendMessage("§a[SoulHoard] You lent the soul §e" + soulName + " §ato §e" + target.getName() + "§a.");
        lender.sendMessage("§7Your remaining souls: §e" + tracker.getVictims(lender.getName()).size());
        target.sendMessage("§a[SoulHoard] §e" + lender.getName() + " §alent you the soul §e" + soulName + "§a!");
        target.sendMessage("§7Your total souls: §e" + tracker.getVictims(target.getName()).size());
        plugin.getLogger().info(lender.getName() + " lent soul " + soulName + " to " + target.getName());
    }

    /**
     * Admin tool that gives a holder either a named real soul or a fresh dummy soul, and refuses a
     * real soul that some holder already has.
     */
    private void handleAdd(CommandSender sender, String[] args) {
        // /soulhoard add <holder> <soul|dummy>
        if (args.length < 3) {
            sender.sendMessage("§eUsage: §f/soulhoard add <holder> <soul>");
            sender.sendMessage("§7  §f<holder> §7— the player who will receive the soul");
            sender.sendMessage("§7  §f<soul>   §7— the banned player's name, or §fdummy §7for a soul with no owner");
            return;
        }

        // Both names are lowercased before they are used as tracker keys and soul names.
        String holderName = args[1].toLowerCase();
        String soulName = args[2].toLowerCase();
        KillTracker tracker = plugin.getKillTracker();

        // Any soul argument equal to "dummy", in any case, takes this branch, so no real soul can
        // be added under that literal name.
        if (soulName.equals("dummy")) {
            // Add a dummy soul — unique key, counts for bonuses but belongs to no one
            soulName = KillTracker.DUMMY_OWNER + "_" + System.currentTimeMillis();
            tracker.addKill(holderName, soulName);
            sender.sendMessage("§a[SoulHoard] Added a dummy soul to §e" + holderName + "§a.");
        } else {
            // Check the soul is not already claimed by someone
            String existingOwner = tracker.findOwner(soulName);
            if (existingOwner != null) {
                sender.sendMessage("§cThe soul §e" + soulName + " §cis already held by §e" + existingOwner + "§c.");
                return;
            }
            tracker.addKill(holderName, soulName);
            sender.sendMessage("§a[SoulHoard] Added soul §e" + soulName + " §ato §e" + holderName + "§a.");
        }

        // Apply bonus immediately if online
        Player holderOnline = Bukkit.getPlayerExact(holderName);
        if (holderOnline != null) plugin.getDamageManager().updateBonus(holderOnline);
        plugin.getScoreboardManager().update(holderName);
        plugin.getLogger().info(sender.getName() + " added soul " + soulName + " to " + holderName);
    }

    /**
     * Admin tool that takes a named soul from a specific holder. A real soul is also unbanned and
     * announced to everyone, while a dummy is just deleted.
     */
    private void handleRemove(CommandSender sender, String[] args) {
        // /soulhoard remove <holder> <soul>
        if (args.length < 3) {
            sender.sendMessage("§eUsage: §f/soulhoard remove <holder> <soul>");
            sender.sendMessage("§7Removes a soul from the holder. If the soul belongs to a banned player, they are unbanned.");
            return;
        }

        String holderName = args[1].toLowerCase();
        String soulName = args[2].toLowerCase();
        KillTracker tracker = plugin.getKillTracker();

        // The soul must be in this holder's own set; a soul held by someone else is reported as
        // not held, and nothing changes.
        if (!tracker.getVictims(holderName).contains(soulName)) {
            sender.sendMessage("§c§e" + holderName + " §cdoes not hold a soul named §e" + soulName + "§c.");
            return;
        }

        tracker.removeVictim(holderName, soulName);

        // Keys that begin with DUMMY_OWNER are dummy souls, so there is no ban to pardon and no
        // broadcast.
        if (!soulName.startsWith(KillTracker.DUMMY_OWNER)) {
            // Unban the real player if they're banned
            Bukkit.getBanList(BanList.Type.NAME).pardon(soulName);
            sender.sendMessage("§a[SoulHoard] Removed soul §e" + soulName + " §afrom §e" + holderName + "§a. §e" + soulName + " §ahas been unbanned.");
            Bukkit.broadcastMessage("§a[SoulHoard] §e" + soulName + " §7has been freed by an admin!");
        } else {
            sender.sendMessage("§a[SoulHoard] Removed dummy soul from §e" + holderName + "§a.");
        }

        Player holderOnline = Bukkit.getPlayerExact(holderName);
        if (holderOnline != null) plugin.getDamageManager().updateBonus(holderOnline);
        plugin.getScoreboardManager().update(holderName);
        plugin.getLogger().info(sender.getName() + " removed soul " + soulName + " from " + holderName);
    }

    /**
     * Lists, explains, shows or changes the boolean settings, depending on how many arguments
     * follow "settings". All forms require admin permission.
     */
    private void handleSettings(CommandSender sender, String[] args) {
        if (!sender.hasPermission("zenvotix.admin")) { noPerms(sender); return; }

        ConfigManager cfg = plugin.getConfigManager();

        // /soulhoard settings → list all
        if (args.length == 1) {
            sender.sendMessage("§eGame rules for SoulHoard:");
            // Each line shows both values, with the current one bold and coloured and the other
            // grey, followed by that setting's description from SETTINGS.
            for (Map.Entry<String, String> entry : ConfigManager.SETTINGS.entrySet()) {
                boolean current = cfg.getSetting(entry.getKey());
                String trueText  = current ? "§a§ltrue"  : "§7true";
                String falseText = current ? "§7false"   : "§c§lfalse";
                sender.sendMessage(" §f" + entry.getKey() + "§8: " + trueText + "§8, " + falseText
                        + "  §8(§7" + entry.getValue() + "§8)");
            }
            return;
        }

        // Resolves the typed rule name to the canonical SETTINGS key ignoring case, falling back
        // to the lowercased argument. For example "HELP" becomes "help" unless a setting key
        // equals it ignoring case, and an unknown name fails the containsKey check below.
        String key = ConfigManager.SETTINGS.keySet().stream()
                .filter(args[1]::equalsIgnoreCase).findFirst().orElse(args[1].toLowerCase());

        // /soulhoard settings help [rule]
        if (key.equals("help")) {
            if (args.length == 2) {
                // Show all descriptions
                sender.sendMessage("§e§l== SoulHoard Settings Help ==");
                // The full help walks HELP rather than SETTINGS, and each multi-line description
                // is split on newlines and sent one line per message.
                for (Map.Entry<String, String> entry : ConfigManager.HELP.entrySet()) {
                    sender.sendMessage("");
                    for (String line : entry.getValue().split("\n")) {
                        sender.sendMessage(line);
                    }
                    boolean current = cfg.getSetting(entry.getKey());
                    sender.sendMessage("§7Current value: " + (current ? "§atrue" : "§cfalse"));
                }
            } else {
                // Show help for a specific rule
                String helpKey = args[2];
                String helpText = ConfigManager.HELP.get(helpKey);
                if (helpText == null) {
                    sender.sendMessage("§cUnknown setting: §f" + helpKey);
                    return;
                }
                sender.sendMessage("");
                for (String line : helpText.split("\n")) {
                    sender.sendMessage(line);
                }
                boolean current = cfg.getSetting(helpKey);
                sender.sendMessage("§7Current value: " + (current ? "§atrue" : "§cfalse"));
                sender.sendMessage("§7Use §f/soulhoard settings " + helpKey + " <true|false> §7to change it.");
            }
            return;
        }

        // Validate key
        if (!ConfigManager.SETTINGS.containsKey(key)) {
            sender.sendMessage("§cUnknown setting: §f" + key);
            sender.sendMessage("§7Use §f/soulhoard settings help §7to see all settings.");
            return;
        }

        // /soulhoard settings <rule> → show current value
        if (args.length == 2) {
            boolean current = cfg.getSetting(key);
            sender.sendMessage("§eGame rule §f" + key + "§e is currently set to: " + (current ? "§atrue" : "§cfalse"));
            sender.sendMessage("§7Use §f/soulhoard settings help " + key + " §7for a full description.");
            return;
        }

        // /soulhoard settings <rule> <true|false> → change value
        String valueStr = args[2].toLowerCase();
        if (!valueStr.equals("true") && !valueStr.equals("false")) {
            sender.sendMessage("§cExpected §ftrue §cor §ffalse§c, got §f" + args[2] + "§c.");
            return;
        }

        boolean value = Boolean.parseBoolean(valueStr);
        // After the value is stored, refreshAll re-applies bonuses so that the new rule takes
        // effect at once for players.
        cfg.setSetting(key, value);
        plugin.getDamageManager().refreshAll();
        sender.sendMessage("§eGame rule §f" + key + "§e has been updated to §f" + valueStr + "§e.");
    }

    /**
     * Lets a player free one of their own souls, or lets an admin, player or console, pardon any
     * name. With no target, a player just sees their soul list.
     */
    private void handleRelease(CommandSender sender, String[] args) {
        if (sender instanceof Player player) {
            // No args → list souls
            if (args.length < 2) {
                showMyVictims(player);
                return;
            }

            // The lowercased name is used for the ownership check and the pardon, while the
            // messages echo the name as typed.
            String targetName = args[1].toLowerCase();
            KillTracker tracker = plugin.getKillTracker();

            // Admins can release anyone
            if (player.hasPermission("zenvotix.admin")) {
                adminPardon(sender, args[1]);
                return;
            }

            // Non-admins can only release their own victims
            if (!tracker.getVictims(player.getName()).contains(targetName)) {
                player.sendMessage("§c" + args[1] + " is not one of your victims, or is not banned.");
                return;
            }

            // Pardon the player
            Bukkit.getBanList(BanList.Type.NAME).pardon(targetName);
            // The name is removed from the set that getVictims returned, and save() then persists
            // the tracker.
            tracker.getVictims(player.getName()).remove(targetName);
            tracker.save();

            // Recalculate soul bonus for the releaser
            plugin.getDamageManager().updateBonus(player);
            plugin.getScoreboardManager().update(player.getName());

            // Check remaining bonus
            int remaining = tracker.getVictims(player.getName()).size();
            // Example: 3 souls remaining with a bonus-per-kill of 0.5 gives "+1.5" in the message
            // below.
            double bonus = remaining * plugin.getConfigManager().getBonusPerKill();

            player.sendMessage("§a[SoulHoard] You have pardoned §e" + args[1] + "§a. They can now rejoin.");
            player.sendMessage("§7Kill bonus: §c+" + bonus + " §7damage (" + remaining + " victim(s) remaining)");
            Bukkit.broadcastMessage("§a[SoulHoard] §e" + player.getName() + " §7has pardoned §e" + args[1] + "§7!");
            plugin.getLogger().info(player.getName() + " manually pardoned " + targetName);

        } else {
            // Console / admin
            if (!sender.hasPermission("zenvotix.admin")) {
                noPerms(sender);
                return;
            }
            if (args.length < 2) {
                sender.sendMessage("§cUsage: /soulhoard release <victim>");
                return;
            }
            adminPardon(sender, args[1]);
        }
    }

    /**
     * Pardons a name, removes it from the first holder whose set contains it, and refreshes that
     * holder if online. Callers check admin permission beforehand.
     */
    private void adminPardon(CommandSender sender, String targetName) {
        KillTracker tracker = plugin.getKillTracker();

        // Pardon the ban
        Bukkit.getBanList(BanList.Type.NAME).pardon(targetName.toLowerCase());

        // Remove from kill records and recalc for the killer
        for (Map.Entry<String, Set<String>> entry : tracker.getAllKills().entrySet()) {
            if (entry.getValue().remove(targetName.toLowerCase())) {
                tracker.save();
                // Only an online holder gets their bonus and scoreboard refreshed here, because
                // both need a Player.
                Player killer = Bukkit.getPlayerExact(entry.getKey());
                if (killer != null) {
                    plugin.getDamageManager().updateBonus(killer);
                    plugin.getScoreboardManager().update(killer.getName());
                }
                break;
            }
        }

        // The confirmation and the broadcast are sent even when no holder had the name.
        sender.sendMessage("§a[SoulHoard] §e" + targetName + " §ahas been pardoned.");
        Bukkit.broadcastMessage("§a[SoulHoard] §e" + targetName + " §7has been pardoned by an admin!");
    }

    /**
     * Prints the player's soul names, each with the release command for it, or a notice when the
     * set is empty.
     */
    private void showMyVictims(Player player) {
        Set<String> victims = plugin.getKillTracker().getVictims(player.getName());
        if (victims.isEmpty()) {
            player.sendMessage("§7[SoulHoard] You have no souls.");
            return;
        }
        // Shows the configured bonus per soul, not the total for all souls.
        double bonusEach = plugin.getConfigManager().getBonusPerKill();
        player.sendMessage("§e[SoulHoard] Your souls (§c+" + bonusEach + " §edamage each):");
        for (String victim : victims) {
            player.sendMessage("§7 - §e" + victim + " §7| /soulhoard release " + victim);
        }
    }

    /**
     * Prints every holder with their soul count and comma-joined soul names, or a notice when the
     * tracker has no records.
     */
    private void handleList(CommandSender sender) {
        Map<String, Set<String>> allKills = plugin.getKillTracker().getAllKills();
        if (allKills.isEmpty()) {
            sender.sendMessage("§7[SoulHoard] No kill records tracked.");
            return;
        }
        sender.sendMessage("§e[SoulHoard] Current kill records:");
        for (Map.Entry<String, Set<String>> entry : allKills.entrySet()) {
            sender.sendMessage("§c" + entry.getKey() +
                    " §7(" + entry.getValue().size() + " soul(s)) → §e" + String.join(", ", entry.getValue()));
        }
    }

    private void noPerms(CommandSender sender) {
        sender.sendMessage("§cYou don't have permission to use this command.");
    }

    /**
     * Short pointer used for an empty or unknown subcommand; the full listing is in handleHelp.
     */
    private void sendHelp(CommandSender sender) {
        sender.sendMessage("§e[SoulHoard] §7Use §f/soulhoard help §7for a list of commands.");
        sender.sendMessage("§7Use §f/soulhoard help <command> §7for details on a specific command.");
    }

    // ── Help data ────────────────────────────────────────────────────────────────

    /** Ordered so the overview list looks sensible. */
    private static final LinkedHashMap<String, String[]> COMMAND_HELP = new LinkedHashMap<>();
    static {
        // Each value holds two strings: index 0 is the one-line usage shown in the overview list,
        // and index 1 is the full text that handleHelp splits on newlines. The LinkedHashMap keeps
        // this insertion order for the overview.
        COMMAND_HELP.put("release", new String[]{
            "/soulhoard release [player]",
            "§eSub-command: §frelease\n" +
            "§7Allows a player to free one of their souls (unbanning a victim they hold).\n\n" +
            "§f/soulhoard release\n" +
            "§7  Lists all the souls you currently hold with their names.\n\n" +
            "§f/soulhoard release <player>\n" +
            "§7  Releases the named soul — unbans that player so they can rejoin.\n" +
            "§7  You can only release your own victims unless you are an admin.\n" +
            "§7  Your soul bonuses (damage, speed, health) will decrease accordingly."
        });
        COMMAND_HELP.put("lend", new String[]{
            "/soulhoard lend <player> <soul>",
            "§eSub-command: §flend\n" +
            "§7Transfers a specific soul from your list to another online player.\n\n" +
            "§f/soulhoard lend <player> <soul>\n" +
            "§7  Gives the named soul to §f<player>§7.\n" +
            "§7  The soul must be in your own soul list.\n" +
            "§7  Both players' soul bonuses update immediately.\n" +
            "§7  The target player must be online.\n" +
            "§7  Use §f/soulhoard release §7(no args) to see your soul list."
        });
        COMMAND_HELP.put("add", new String[]{
            "/soulhoard add <holder> <soul|dummy>",
            "§eSub-command: §fadd §8(admin only)\n" +
            "§7Manually adds a soul to a player's soul list.\n\n" +
            "§f/soulhoard add <holder> <soul>\n" +
            "§7  Adds the named banned player's soul to §f<holder>§7.\n" +
            "§7  The soul must not already be held by someone else.\n\n" +
            "§f/soulhoard add <holder> dummy\n" +
            "§7  Adds a dummy soul that belongs to no real player.\n" +
            "§7  Dummy souls still count toward bonuses and the soul total.\n" +
            "§7  They can be removed with §f/soulhoard remove§7."
        });
        COMMAND_HELP.put("remove", new String[]{
            "/soulhoard remove <holder> <soul>",
            "§eSub-command: §fremove §8(admin only)\n" +
            "§7Removes a specific soul from a player's soul list.\n\n" +
            "§f/soulhoard remove <holder> <soul>\n" +
            "§7  Removes the named soul from §f<holder>§7.\n" +
            "§7  If the soul belongs to a real banned player, they are unbanned.\n" +
            "§7  If the soul is a dummy soul, it is simply deleted.\n" +
            "§7  The holder's bonuses update immediately."
        });
        COMMAND_HELP.put("settings", new String[]{
            "/soulhoard settings [rule] [true|false]",
            "§eSub-command: §fsettings §8(admin only)\n" +
            "§7View and change plugin behaviour settings.\n\n" +
            "§f/soulhoard settings\n" +
            "§7  Lists all settings with their current value highlighted.\n\n" +
            "§f/soulhoard settings <rule>\n" +
            "§7  Shows the current value of a single setting.\n\n" +
            "§f/soulhoard settings <rule> <true|false>\n" +
            "§7  Changes the setting to the given value immediately.\n\n" +
            "§f/soulhoard settings help\n" +
            "§7  Shows a full description of every setting.\n\n" +
            "§f/soulhoard settings help <rule>\n" +
            "§7  Shows a full description of one specific setting."
        });
        COMMAND_HELP.put("list", new String[]{
            "/soulhoard list",
            "§eSub-command: §flist §8(admin only)\n" +
            "§7Displays every player who currently holds souls, how many they have,\n" +
            "§7their total damage bonus, and the names of the souls they hold."
        });
        COMMAND_HELP.put("reload", new String[]{
            "/soulhoard reload",
            "§eSub-command: §freload §8(admin only)\n" +
            "§7Reloads config.yml from disk and re-applies all soul bonuses\n" +
            "§7to every online player. Useful after manually editing the config."
        });
    }

    /**
     * Handles:
     *   /soulhoard help              → short overview of all commands (respecting permissions)
     *   /soulhoard help <command>    → full description of one command
     */
    private void handleHelp(CommandSender sender, String[] args) {
        // With no topic, lists the usage line of each entry in table order.
        if (args.length == 1) {
            // Overview
            sender.sendMessage("§e§l== SoulHoard Help ==");
            sender.sendMessage("§7Use §f/soulhoard help <command> §7for a full description.");
            sender.sendMessage("");
            for (Map.Entry<String, String[]> entry : COMMAND_HELP.entrySet()) {
                // Skip admin-only commands if the sender lacks permission
                if (entry.getKey().equals("list") || entry.getKey().equals("reload") ||
                        entry.getKey().equals("add")  || entry.getKey().equals("remove")) {
                    if (!sender.hasPermission("zenvotix.admin")) continue;
                }
                // The usage text already starts with "/soulhoard"
                sender.sendMessage("§f" + entry.getValue()[0]);
            }
            return;
        }

        // Specific command help
        String sub = args[1].toLowerCase();
        String[] helpEntry = COMMAND_HELP.get(sub);
        if (helpEntry == null) {
            sender.sendMessage("§cNo help found for: §f" + args[1]);
            sender.sendMessage("§7Use §f/soulhoard help §7to see all subcommands.");
            return;
        }

        sender.sendMessage("");
        // Sends the long text one line per message, after a blank line that separates it from
        // earlier chat.
        for (String line : helpEntry[1].split("\n")) {
            sender.sendMessage(line);
        }
    }
}
