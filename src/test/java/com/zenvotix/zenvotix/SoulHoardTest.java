package com.zenvotix.zenvotix;

import static org.bukkit.attribute.Attribute.GENERIC_ATTACK_DAMAGE;
import static org.bukkit.attribute.Attribute.GENERIC_MAX_HEALTH;
import static org.bukkit.attribute.Attribute.GENERIC_MOVEMENT_SPEED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Each job through the plugin as the stand-in server loads it, fed console lines as a server's players and admins would. */
class SoulHoardTest {

    @TempDir
    Path dir;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private StandInServer server;

    @BeforeEach
    void start() throws Exception {
        server = new StandInServer(dir.toFile(), new PrintStream(printed, true, StandardCharsets.UTF_8));
    }

    /** Feeds the lines to the server's console; returns what it printed meanwhile. */
    private String run(String... lines) {
        printed.reset();
        for (String line : lines) server.command(line);
        return printed.toString(StandardCharsets.UTF_8);
    }

    private double bonus(String player, Attribute attribute) {
        return Bukkit.getPlayerExact(player).getAttribute(attribute).getModifiers().stream()
                .mapToDouble(AttributeModifier::getAmount).sum();
    }

    private String file(String name) throws Exception {
        return Files.readString(dir.resolve("plugins/SoulHoard/" + name));
    }

    @Test
    void pvpKillCapturesTheSoul() throws Exception {
        String out = run("join alice", "join bob", "kill alice bob");
        assertTrue(out.contains("[to alice] [SoulHoard] Soul bonuses (1 soul(s)): DMG +2.0 SPD +0.01 HP +1❤"), out);
        assertTrue(out.contains("[broadcast] [SoulHoard] bob was killed by alice and has been banned!"), out);
        assertEquals(2.0, bonus("alice", GENERIC_ATTACK_DAMAGE));
        assertEquals(0.01, bonus("alice", GENERIC_MOVEMENT_SPEED));
        assertEquals(2.0, bonus("alice", GENERIC_MAX_HEALTH));
        assertEquals("alice: 1", run("scores").trim());
        assertTrue(file("kills.yml").contains("alice:\n  - bob"), file("kills.yml"));
        assertTrue(run("wait 60").contains("[kick bob]"));
        assertTrue(run("join bob").contains("[refused bob] You are banned! Your soul is held by: alice"));
    }
}
