/*
 * Builds a fresh StandInServer over a JUnit temporary folder before every test, then drives the
 * SoulHoard plugin with console lines. Each test checks four kinds of result: the console text a
 * batch of lines printed, the summed attribute modifiers on online players, the soulsCollected
 * scores, and the YAML files under plugins/SoulHoard. Within one test the server, its players,
 * bans, scheduled tasks and files carry over from one run call to the next, so earlier lines set
 * up the state that later assertions read. Scheduled work, such as a kick, happens only when a
 * "wait" line advances ticks.
 */
package com.zenvotix.zenvotix;

import static org.bukkit.attribute.Attribute.GENERIC_ATTACK_DAMAGE;
import static org.bukkit.attribute.Attribute.GENERIC_MAX_HEALTH;
import static org.bukkit.attribute.Attribute.GENERIC_MOVEMENT_SPEED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Each job through the plugin as the stand-in server loads it, fed console lines as a server's players and admins would. */
class SoulHoardTest {

    /**
     * JUnit injects a new empty directory for each test, so config.yml and kills.yml never carry
     * over between tests; recordsSurviveARestart reuses it within one test to reload saved
     * records.
     */
    @TempDir
    Path dir;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private StandInServer server;

    @BeforeEach
    void start() throws Exception {
        // recordsSurviveARestart calls this a second time: the new server loads and enables the
        // plugin again over the same folder and takes Bukkit's static server slot, while printed
        // keeps its old text.
        server = new StandInServer(dir.toFile(), new PrintStream(printed, true, StandardCharsets.UTF_8));
    }

    /** Feeds the lines to the server's console; returns what it printed meanwhile. */
    private String run(String... lines) {
        // Cleared before the lines, so the returned text holds only this call's output; startup
        // messages therefore stay readable until the first run.
        printed.reset();
        for (String line : lines) server.command(line);
        return printed.toString(StandardCharsets.UTF_8);
    }

    /**
     * Totals every modifier amount on one attribute, so two souls at 2.0 damage read as 4.0 and no
     * modifiers read as 0.0; the player must be online, as getPlayerExact gives null otherwise.
     */
    private double bonus(String player, Attribute attribute) {
        return Bukkit.getPlayerExact(player).getAttribute(attribute).getModifiers().stream()
                .mapToDouble(AttributeModifier::getAmount).sum();
    }

    private String file(String name) throws Exception {
        // Reads from the folder StandInServer gives the plugin, plugins/ plus the name in
        // plugin.yml; Files.readString throws if the plugin has not written the file.
        return Files.readString(dir.resolve("plugins/SoulHoard/" + name));
    }

    @Test
    void pvpKillCapturesTheSoul() throws Exception {
        // One PvP kill leaves alice with one soul, so each bonus is one soul's worth: damage 2.0,
        // speed 0.01 and max health 2.0, which the message shows as +1❤ at two health points a
        // heart.
        String out = run("join alice", "join bob", "kill alice bob");
        assertTrue(out.contains("[to alice] [SoulHoard] Soul bonuses (1 soul(s)): DMG +2.0 SPD +0.01 HP +1❤"), out);
        assertTrue(out.contains("[broadcast] [SoulHoard] bob was killed by alice and has been banned!"), out);
        assertEquals(2.0, bonus("alice", GENERIC_ATTACK_DAMAGE));
        assertEquals(0.01, bonus("alice", GENERIC_MOVEMENT_SPEED));
        assertEquals(2.0, bonus("alice", GENERIC_MAX_HEALTH));
        // scores prints each soulsCollected entry as name: count, in name order because the
        // objective's scores sit in a TreeMap.
        assertEquals("alice: 1", run("scores").trim());
        assertTrue(file("kills.yml").contains("alice:\n  - bob"), file("kills.yml"));
        // wait 60 advances 60 ticks, three seconds at 20 ticks a second, and bob's kick is
        // expected within that output.
        assertTrue(run("wait 60").contains("[kick bob]"));
        assertTrue(run("join bob").contains("[refused bob] You are banned! Your soul is held by: alice"));
    }

    @Test
    void startWritesTheDefaultConfigAndStopIsLogged() throws Exception {
        // Reads printed without calling run, so it still holds what the plugin logged during
        // onEnable while start built the server.
        assertTrue(printed.toString(StandardCharsets.UTF_8).contains("[SoulHoard] SoulHoard enabled!"));
        assertTrue(file("config.yml").contains("soulLoss: true"), file("config.yml"));
        assertNotNull(Bukkit.getScoreboardManager().getMainScoreboard().getObjective("soulsCollected"));
        assertTrue(run("stop").contains("[SoulHoard] SoulHoard disabled."));
    }

    @Test
    void aSelfKillChangesNothing() {
        run("join alice");
        // Exact match: only the server's own death line may appear, with no message, broadcast or
        // kick during the 60 ticks. scores prints nothing because the registered objective has no
        // entries.
        assertEquals("alice was slain by alice\n", run("kill alice alice", "wait 60", "scores"));
    }

    @Test
    void dyingLosesTheSouls() throws Exception {
        run("join alice", "join bob", "join carol", "kill alice bob", "wait 20");
        String out = run("kill carol alice");
        assertTrue(out.contains("[broadcast] [SoulHoard] alice died and lost all their souls!"), out);
        assertEquals(0.0, bonus("alice", GENERIC_ATTACK_DAMAGE));
        assertTrue(run("scores").contains("alice: 0"));
        // Losing the souls also takes bob out of kills.yml and lifts his ban, since his rejoin
        // below is let in.
        assertFalse(file("kills.yml").contains("bob"));
        assertTrue(run("join bob").contains("bob joined the game"));
    }

    @Test
    void soulsAreKeptUnlessSoulLossIsOnAndTheDeathCounts() throws Exception {
        run("join alice", "join bob", "join carol", "kill alice bob");
        // Under the default settings, a death with no killer leaves alice's one soul, and so its
        // 2.0 damage, in place.
        run("die alice");
        assertEquals(2.0, bonus("alice", GENERIC_ATTACK_DAMAGE));
        run("/soulhoard settings soulLoss false", "kill carol alice");
        assertTrue(file("kills.yml").contains("- bob"));
        // A death without a killer strips the souls only once soulLoss is on and pvpOnly is off.
        run("/soulhoard settings soulLoss true", "/soulhoard settings pvpOnly false");
        assertTrue(run("die alice").contains("alice died and lost all their souls!"));
    }

    @Test
    void aHeldSoulIsKickedAndRefusedAtLogin() {
        // The console's add captures an online bob; his kick and later refusal follow from that
        // alone, without any death.
        run("join alice", "join bob", "/soulhoard add alice bob");
        assertTrue(run("wait 20").contains("[kick bob] You have been soul-captured! Your soul is held by: alice"));
        assertTrue(run("join bob").contains("[refused bob] You are banned! Your soul is held by: alice"));
    }

    @Test
    void helpShowsAdminCommandsToAdminsOnly() {
        assertTrue(run("/soulhoard").contains("Use /soulhoard help for a list of commands."));
        run("join alice");
        String overview = run("alice /soulhoard help");
        // alice is not an op, so her help shows player commands such as lend but leaves out the
        // admin-only list.
        assertTrue(overview.contains("/soulhoard lend <player> <soul>") && !overview.contains("/soulhoard list"), overview);
        // The console holds every permission, so its help includes list.
        assertTrue(run("/soulhoard help").contains("/soulhoard list"));
        assertTrue(run("alice /soulhoard help lend").contains("Sub-command: lend"));
        assertTrue(run("alice /soulhoard help fly").contains("No help found for: fly"));
    }

    @Test
    void releaseFreesOneOfYourSouls() {
        run("join alice", "join bob", "join carol", "kill alice bob", "kill alice carol", "wait 20");
        // With no victim named, release lists the sender's captured souls, each with the command
        // that frees it.
        assertTrue(run("alice /soulhoard release").contains(" - bob | /soulhoard release bob"));
        String out = run("alice /soulhoard release bob");
        assertTrue(out.contains("[broadcast] [SoulHoard] alice has pardoned bob!"), out);
        assertEquals(2.0, bonus("alice", GENERIC_ATTACK_DAMAGE));
        assertEquals("alice: 1", run("scores").trim());
        assertTrue(run("join bob").contains("bob joined the game"));
    }

    @Test
    void releaseOfAnotherOnesSoulIsForAdminsOnly() {
        run("join alice", "join bob", "join carol", "kill alice bob", "wait 20");
        assertTrue(run("carol /soulhoard release bob").contains("bob is not one of your victims"));
        // The console has no victims of its own, so a bare release gives the usage line instead of
        // a list.
        assertTrue(run("/soulhoard release").contains("Usage: /soulhoard release <victim>"));
        assertTrue(run("/soulhoard release bob").contains("bob has been pardoned."));
        // The holder's entry stays at 0 instead of vanishing from the scores.
        assertEquals("alice: 0", run("scores").trim());
        assertTrue(run("join bob").contains("bob joined the game"));
    }

    @Test
    void lendMovesASoul() {
        run("join alice", "join bob", "join carol", "kill alice bob");
        String out = run("alice /soulhoard lend carol bob");
        assertTrue(out.contains("[to carol] [SoulHoard] alice lent you the soul bob!"), out);
        assertEquals(0.0, bonus("alice", GENERIC_ATTACK_DAMAGE));
        assertEquals(2.0, bonus("carol", GENERIC_ATTACK_DAMAGE));
        assertEquals("alice: 0\ncarol: 1", run("scores").trim());
    }

    @Test
    void lendRefusals() {
        run("join alice", "join bob", "join carol", "join dave", "op carol", "kill alice bob", "kill carol dave");
        run("/soulhoard settings allowLend false");
        assertTrue(run("alice /soulhoard lend carol bob").contains("Soul lending is currently disabled."));
        // With lending off, alice is refused but the op carol can still lend dave.
        assertTrue(run("carol /soulhoard lend alice dave").contains("You lent the soul dave to alice."));
        run("/soulhoard settings allowLend true");
        assertTrue(run("alice /soulhoard lend carol").contains("Usage: /soulhoard lend <player> <soul>"));
        assertTrue(run("carol /soulhoard lend alice bob").contains("You have no souls to lend."));
        assertTrue(run("alice /soulhoard lend eve bob").contains("eve is not online."));
        assertTrue(run("alice /soulhoard lend alice bob").contains("You can't lend souls to yourself."));
        assertTrue(run("alice /soulhoard lend carol eve").contains("You don't have a soul named eve."));
    }

    @Test
    void addGivesANamedOrADummySoul() {
        run("join alice");
        assertTrue(run("/soulhoard add alice bob").contains("Added soul bob to alice."));
        // The word dummy adds an unnamed soul; two souls at 2.0 each give 4.0 damage and a score
        // of 2.
        assertTrue(run("/soulhoard add alice dummy").contains("Added a dummy soul to alice."));
        assertEquals(4.0, bonus("alice", GENERIC_ATTACK_DAMAGE));
        assertEquals("alice: 2", run("scores").trim());
        // A named soul can have only one holder, so giving bob to carol is refused even though
        // carol never joined.
        assertTrue(run("/soulhoard add carol bob").contains("The soul bob is already held by alice."));
        assertTrue(run("/soulhoard add carol").contains("Usage: /soulhoard add <holder> <soul>"));
    }

    @Test
    void removeTakesASoulAndFreesItsPlayer() {
        run("join alice", "join bob", "kill alice bob", "wait 20");
        assertTrue(run("/soulhoard remove alice bob").contains("Removed soul bob from alice. bob has been unbanned."));
        assertEquals(0.0, bonus("alice", GENERIC_ATTACK_DAMAGE));
        assertTrue(run("join bob").contains("bob joined the game"));
        assertTrue(run("/soulhoard remove alice bob").contains("alice does not hold a soul named bob."));
    }

    @Test
    void aDummySoulIsJustRemoved() {
        run("join alice", "/soulhoard add alice dummy");
        // (?s) lets .* cross line ends, and the greedy match strips everything up to the last →,
        // leaving only the name the list gives the dummy soul.
        String dummy = run("/soulhoard list").replaceAll("(?s).*→ ", "").trim();
        assertTrue(run("/soulhoard remove alice " + dummy).contains("Removed dummy soul from alice."));
        assertEquals("alice: 0", run("scores").trim());
    }

    @Test
    void adminCommandsRefuseOthers() {
        run("join alice");
        for (String command : List.of("add alice bob", "remove alice bob", "settings", "list", "reload")) {
            assertTrue(run("alice /soulhoard " + command).contains("You don't have permission"), command);
        }
    }

    @Test
    void settingsAreListedShownAndSet() throws Exception {
        // Counts every line the call printed; print folds newlines inside one message into spaces,
        // so this counts messages.
        assertEquals(7, run("/soulhoard settings").lines().count());
        assertTrue(run("/soulhoard settings soulLoss").contains("Game rule soulLoss is currently set to: true"));
        assertTrue(run("/soulhoard settings soulLoss false").contains("Game rule soulLoss has been updated to false."));
        assertTrue(file("config.yml").contains("soulLoss: false"));
        assertTrue(run("/soulhoard settings help").contains("Setting: pvpOnly"));
        assertTrue(run("/soulhoard settings help soulLoss").contains("Current value: false"));
        assertTrue(run("/soulhoard settings fly true").contains("Unknown setting: fly"));
        assertTrue(run("/soulhoard settings pvpOnly maybe").contains("Expected true or false, got maybe."));
    }

    @Test
    void eachBonusIsGivenOnlyWhileItsSettingIsOn() {
        run("join alice", "join bob", "kill alice bob");
        Map<String, Attribute> bonuses = Map.of("soulsDamageBonus", GENERIC_ATTACK_DAMAGE,
                "soulsSpeedBonus", GENERIC_MOVEMENT_SPEED, "soulsHealthBonus", GENERIC_MAX_HEALTH);
        // Each round turns one setting off, checks that only its attribute drops to 0, then turns
        // it back on. Because of that reset, the unordered iteration of Map.of cannot affect the
        // result.
        bonuses.forEach((setting, attribute) -> {
            run("/soulhoard settings " + setting + " false");
            for (Attribute each : bonuses.values()) {
                // True for the switched-off attribute only: with soulsSpeedBonus off, speed reads
                // 0 while damage and health still read 2.0.
                assertEquals(each == attribute, bonus("alice", each) == 0, setting + " off, " + each);
            }
            run("/soulhoard settings " + setting + " true");
        });
    }

    @Test
    void listShowsEveryHolder() {
        assertTrue(run("/soulhoard list").contains("No kill records tracked."));
        run("join alice", "join bob", "kill alice bob");
        assertTrue(run("/soulhoard list").contains("alice (1 soul(s)) → bob"));
    }

    @Test
    void reloadReadsTheEditedConfig() throws Exception {
        run("join alice", "join bob", "kill alice bob");
        // Edits the saved file on disk; each replace changes something only if the written config
        // holds that exact text, and the assertions below depend on both edits.
        Files.writeString(dir.resolve("plugins/SoulHoard/config.yml"), file("config.yml")
                .replace("damage: 2.0", "damage: 5.0").replace("soulsSpeedBonus: true", "soulsSpeedBonus: false"));
        assertTrue(run("/soulhoard reload").contains("Config reloaded."));
        // Reload applies the new values to online holders at once: one soul at 5.0 damage, and no
        // speed bonus since that setting is now off.
        assertEquals(5.0, bonus("alice", GENERIC_ATTACK_DAMAGE));
        assertEquals(0.0, bonus("alice", GENERIC_MOVEMENT_SPEED));
    }

    @Test
    void tabCompletesEachWord() {
        run("join alice", "join bob", "join carol", "op carol", "kill alice bob");
        // The trailing space leaves an empty last word, because tab dispatch splits with limit -1,
        // so the completer is asked for the first argument; a non-op is offered only the player
        // sub-commands.
        assertEquals("[tab alice] release lend help", run("tab alice /soulhoard ").trim());
        assertTrue(run("tab carol /soulhoard ").contains("list settings reload add remove"));
        assertEquals("[tab alice] bob", run("tab alice /soulhoard release ").trim());
        // Completion filters by the typed prefix: of the online alice, bob and carol, only carol
        // starts with c.
        assertEquals("[tab alice] carol", run("tab alice /soulhoard lend c").trim());
        assertEquals("[tab alice] bob", run("tab alice /soulhoard lend carol ").trim());
        assertEquals("[tab carol] soulsDamageBonus", run("tab carol /soulhoard settings soulsD").trim());
        assertEquals("[tab carol] pvpOnly", run("tab carol /soulhoard settings help pvpO").trim());
        assertEquals("[tab alice] release", run("tab alice /soulhoard help lend r").trim());
        // The current value comes first: true false while soulLoss is on, false true once it is
        // off.
        assertEquals("[tab carol] true false", run("tab carol /soulhoard settings soulLoss ").trim());
        run("/soulhoard settings soulLoss false");
        assertEquals("[tab carol] false true", run("tab carol /soulhoard settings soulLoss ").trim());
    }

    @Test
    void recordsSurviveARestart() throws Exception {
        run("join alice", "join bob", "kill alice bob", "stop");
        start();
        assertEquals("alice: 1", run("scores").trim());
        // The new server starts with an empty ban map, so this refusal comes from the plugin's own
        // records, read back from disk.
        assertTrue(run("join bob").contains("[refused bob]"));
    }
}
