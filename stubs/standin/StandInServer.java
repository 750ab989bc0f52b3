/* Stand-in for a Minecraft server (stubs/, see README.md): loads the plugin that plugin.yml names and does the host's part. */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.BanEntry;
import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.scoreboard.Criteria;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler, BanList, ScoreboardManager, Scoreboard {

    private final PrintStream out;
    private final JavaPlugin plugin;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final Map<String, BanEntry> bans = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final Map<String, Map<String, Integer>> objectives = new HashMap<>();
    private long currentTick;

    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) { print(message); }
        public String getName() { return "CONSOLE"; }
        public boolean hasPermission(String name) { return true; }
    };

    /** Loads the plugin that plugin.yml on the classpath names, with its data in folder/plugins/NAME, and enables it. */
    @SuppressWarnings("unchecked")
    public StandInServer(File folder, PrintStream out) throws Exception {
        this.out = out;
        Bukkit.setServer(this);
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        for (String command : ((Map<String, Object>) description.get("commands")).keySet()) {
            commands.put(command.toLowerCase(), new PluginCommand());
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + name), new Logger(name, null) {
            @Override
            public void log(LogRecord record) { print("[" + name + "] " + record.getMessage()); }
        });
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "run"), out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!server.command(line)) return;
        }
        server.stop();
    }

    /** Carries out one console line (see README.md); false once the server has stopped. */
    public boolean command(String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "" -> { }
            case "join" -> join(words[1]);
            case "op" -> { ops.add(words[1].toLowerCase()); print(words[1] + " is now an op"); }
            case "kill" -> die(words[2], words[1]);
            case "die" -> die(words[1], null);
            case "wait" -> tick(Long.parseLong(words[1]));
            case "scores" -> objectives.getOrDefault("soulsCollected", Map.of()).forEach((entry, score) -> print(entry + ": " + score));
            case "stop" -> { stop(); return false; }
            case "tab" -> {
                Player player = online(words[1]);
                if (player != null) print("[tab " + words[1] + "] " + String.join(" ", dispatch(player, line.substring(line.indexOf('/')), true)));
            }
            default -> {
                CommandSender sender = words[0].startsWith("/") ? console : online(words[0]);
                if (sender != null) dispatch(sender, line.substring(line.indexOf('/')).trim(), false);
            }
        }
        return true;
    }

    public void stop() {
        // Only the plugin's onDisable runs here; Bukkit, when disabling a plugin, also cancels its
        // scheduled tasks and unregisters its listeners, which here stay in place.
        plugin.onDisable();
    }

    private void print(String text) {
        out.println(text.replaceAll("§.", "").replaceAll("\\s*\\n+", " "));
    }

    private StandInPlayer online(String name) {
        StandInPlayer player = players.get(name.toLowerCase());
        if (player == null) print(name + " is not online");
        return player;
    }

    private List<String> dispatch(CommandSender sender, String text, boolean tab) {
        String[] words = text.substring(1).split(" ", tab ? -1 : 0);
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: /" + words[0]);
            return List.of();
        }
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (tab) return command.tabComplete(sender, words[0], args);
        command.execute(sender, words[0], args);
        return List.of();
    }

    private void join(String name) {
        StandInPlayer player = new StandInPlayer(name);
        PlayerLoginEvent event = new PlayerLoginEvent(player);
        BanEntry ban = bans.get(name.toLowerCase());
        if (ban != null) event.disallow(PlayerLoginEvent.Result.KICK_BANNED, ban.getReason());
        callEvent(event);
        if (event.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            print("[refused " + name + "] " + event.getKickMessage());
            return;
        }
        players.put(name.toLowerCase(), player);
        print(name + " joined the game");
    }

    private void die(String victimName, String killerName) {
        StandInPlayer victim = online(victimName);
        StandInPlayer killer = killerName == null ? null : online(killerName);
        if (victim == null || (killerName != null && killer == null)) return;
        print(victimName + (killer == null ? " died" : " was slain by " + killerName));
        victim.killer = killer;
        callEvent(new PlayerDeathEvent(victim));
        victim.killer = null; // respawned
    }

    private void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.next > currentTick) continue;
                task.runnable.run();
                if (task.period > 0) task.next += task.period;
                else tasks.remove(task);
            }
        }
    }

    /** Hands the event to every @EventHandler method that takes it, in priority order. */
    private void callEvent(Object event) {
        handlers.sort(Comparator.comparing(Handler::priority));
        for (Handler handler : handlers) {
            if (!handler.method().getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e);
            }
        }
    }

    // ── Server ──────────────────────────────────────────────────────────────

    public PluginManager getPluginManager() { return this; }
    public BukkitScheduler getScheduler() { return this; }
    /** A copy, so that a player kicked while the list is walked leaves it as a server does, afterwards. */
    public Collection<? extends Player> getOnlinePlayers() { return new ArrayList<>(players.values()); }
    public Player getPlayerExact(String name) { return players.get(name.toLowerCase()); }
    public BanList getBanList(BanList.Type type) { return this; }
    public ScoreboardManager getScoreboardManager() { return this; }
    public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }

    public int broadcastMessage(String message) {
        print("[broadcast] " + message);
        return players.size();
    }

    // ── PluginManager ───────────────────────────────────────────────────────

    private record Handler(Listener listener, Method method, EventPriority priority) { }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned here, so a non-public @EventHandler never runs; Bukkit
        // also collects the listener class's own declared non-public handlers.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1) {
                handlers.add(new Handler(listener, method, annotation.priority()));
            }
        }
    }

    // ── BukkitScheduler: 20 ticks a second, passing only on `wait` ───────────

    private static class Task implements BukkitTask {
        final Runnable runnable;
        final long period;
        long next;

        Task(Runnable runnable, long next, long period) {
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
        return schedule(runnable, delay, Math.max(1, period));
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable runnable, long delay) {
        return schedule(runnable, delay, 0);
    }

    private Task schedule(Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    // ── BanList: names match whatever their case ─────────────────────────────

    public BanEntry addBan(String target, String reason, Date expires, String source) {
        // Expiry and source are dropped here, so every ban is permanent; Bukkit's ban list keeps
        // both and treats a ban as lifted once its expiry passes.
        BanEntry entry = () -> reason;
        bans.put(target.toLowerCase(), entry);
        return entry;
    }

    public void pardon(String target) {
        bans.remove(target.toLowerCase());
    }

    // ── ScoreboardManager and its one Scoreboard ────────────────────────────

    public Scoreboard getMainScoreboard() { return this; }

    public Objective getObjective(String name) {
        Map<String, Integer> scores = objectives.get(name);
        return scores == null ? null : entry -> score -> scores.put(entry, score);
    }

    public Objective registerNewObjective(String name, Criteria criteria, String displayName) {
        // Registering a name again here replaces its scores with an empty map; Bukkit's scoreboard
        // throws for a name already in use.
        objectives.put(name, new TreeMap<>());
        return getObjective(name);
    }

    // ── Players ─────────────────────────────────────────────────────────────

    private static class Modifiers extends ArrayList<AttributeModifier> implements AttributeInstance {
        public Collection<AttributeModifier> getModifiers() { return new ArrayList<>(this); }
        public void addModifier(AttributeModifier modifier) { add(modifier); }
        /**
         * This removes only the same object, as the modifier class here defines no equals; Bukkit
         * removes the attribute's modifier that has the same identifier.
         */
        public void removeModifier(AttributeModifier modifier) { remove(modifier); }
    }

    private class StandInPlayer implements Player {
        private final String name;
        private final Map<Attribute, AttributeInstance> attributes = new EnumMap<>(Attribute.class);
        private Player killer;
        private boolean online = true;

        StandInPlayer(String name) { this.name = name; }

        public String getName() { return name; }
        public void sendMessage(String message) { print("[to " + name + "] " + message); }
        /**
         * Here ops hold every permission and others none; Bukkit grants each permission by its
         * default, so one that defaults to true reaches every player.
         */
        public boolean hasPermission(String permission) { return ops.contains(name.toLowerCase()); }
        public Player getKiller() { return killer; }
        public boolean isOnline() { return online; }

        public void kickPlayer(String message) {
            online = false;
            players.remove(name.toLowerCase(), this);
            print("[kick " + name + "] " + message);
        }

        public AttributeInstance getAttribute(Attribute attribute) {
            return attributes.computeIfAbsent(attribute, a -> new Modifiers());
        }
    }
}
