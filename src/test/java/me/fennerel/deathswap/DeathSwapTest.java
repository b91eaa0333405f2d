/*
 * Drives the DeathSwap plug-in end to end through Server console lines and checks the exact text
 * sent to players and the console. Each test calls start, which clears the plug-in's static player
 * list and playing flag, points System.out at one buffer and builds a new Server that enables the
 * plug-in afresh in a temporary folder. run then feeds further lines and returns only the output
 * those lines caused. Edits written with file take effect through a new start or through /ds
 * reload, and the tick line moves the server clock so swap timing can be checked tick by tick.
 */
package me.fennerel.deathswap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Plays the plug-in through the stand-in server's console lines, as a person would.
class DeathSwapTest {

    /**
     * A fresh folder for each test; file() resolves the plugins/DeathSwap folder under it, where
     * the plug-in's config.yml and messages.yml are read back.
     */
    @TempDir
    Path folder;
    /**
     * start sends System.out and every player and console message here, so one buffer holds all
     * printed text.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    private String start(String... lines) throws Exception {
        // DeathSwap's static state outlives each Server, so it is cleared before the new plug-in
        // is enabled; otherwise slots from an earlier test or an earlier start would still be
        // filled.
        DeathSwap.players.clear();
        DeathSwap.playing = false;
        output.reset();
        PrintStream out = new PrintStream(output, true, StandardCharsets.UTF_8);
        System.setOut(out);
        server = new Server(folder.toFile(), out);
        // The buffer is not reset here, so the result keeps what enabling printed, which the first
        // test checks.
        return run(false, lines);
    }

    private String run(String... lines) {
        return run(true, lines);
    }

    /**
     * With reset false, text printed before these lines stays in the result.
     */
    private String run(boolean reset, String... lines) {
        if (reset) {
            output.reset();
        }
        for (String line : lines) {
            server.run(line);
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    private Path file(String name) throws IOException {
        // Creates the folder first so a test can write a file before the plug-in has ever run.
        return Files.createDirectories(folder.resolve("plugins/DeathSwap")).resolve(name);
    }

    private String slots() throws Exception {
        // alice joins at the default 0 64 0 with yaw and pitch 0 and bob at 100 70 -20 with yaw 90
        // and pitch 10; carol stays online without a slot, and alice and bob take slots 1 and 2.
        return start("join alice", "join bob 100 70 -20 90 10", "join carol", "alice /ds join", "bob /ds join");
    }

    @Test
    void enableWritesConfigAndEveryDefaultText() throws Exception {
        assertTrue(start().startsWith("[DeathSwap] DeathSwap enabled!"));
        // config.yml must match the bundled resource byte for byte.
        assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8),
                Files.readString(file("config.yml")));
        String messages = Files.readString(file("messages.yml"));
        assertTrue(messages.startsWith("command-errors:\n  player-only: '&cThis is a player-only command'"));
        assertTrue(messages.contains("  win-message: '&b&l{player} &6wins!'\ntime:\n  second: second\n"));
        assertTrue(messages.endsWith("  line8: '&b----------------------------------------'\n"));
    }

    @Test
    void enableKeepsEditedFiles() throws Exception {
        // Only one setting and one text are given, so the rest must come from defaults.
        Files.writeString(file("config.yml"), "swapDelaySeconds: 1\n");
        Files.writeString(file("messages.yml"), "messages:\n  joined-slot: Hi {slot}\n");
        assertTrue(slots().contains("[alice] Hi 1\n"));
        // config.yml stays as written, while messages.yml keeps the edited text and gains the
        // missing ones after it.
        assertEquals("swapDelaySeconds: 1\n", Files.readString(file("config.yml")));
        String messages = Files.readString(file("messages.yml"));
        assertTrue(messages.startsWith("messages:\n  joined-slot: Hi {slot}\n  left-slot:"));
        assertTrue(messages.contains("  line8: "));
        assertTrue(run("alice /ds start").contains("[bob] §9Swapping in 1 second!"));
    }

    @Test
    void helpPrintsEveryHelpLine() throws Exception {
        start("join alice");
        String help = run("alice /ds help");
        assertTrue(help.startsWith("[alice] \n[alice] §b------------ [DeathSwap help] ------------\n"
                + "[alice] §b/ds help: Get the list of commands for DeathSwap\n"));
        assertTrue(help.endsWith("[alice] §b/ds reload: Reload the configuration file (config.yml)\n"
                + "[alice] §b----------------------------------------\n"));
        // Nine printed lines in all, the first one empty.
        assertEquals(9, help.split("\n").length);
    }

    @Test
    void joinFillsSlotsAndRefuses() throws Exception {
        assertTrue(slots().endsWith("[alice] §6You have joined DeathSwap slot §3#1\n"
                + "[bob] §6You have joined DeathSwap slot §3#2\n[alice] §bbob §6has joined DeathSwap slot §3#2\n"));
        assertEquals("[alice] §cYou are already in a DeathSwap slot!\n[carol] §cAll slots are occupied!\n",
                run("alice /ds join", "carol /ds join"));
        // alice frees her slot and carol takes it, so bob and carol can play while alice has none.
        run("alice /ds leave", "carol /ds join", "bob /ds start");
        assertEquals("[alice] §cStop the DeathSwap game before using that command!\n", run("alice /ds join"));
    }

    @Test
    void leaveFreesSlotAndRefuses() throws Exception {
        slots();
        assertEquals("[alice] §6You have left DeathSwap slot §3#1\n[bob] §balice §6has left DeathSwap slot §3#1\n",
                run("alice /ds leave"));
        assertEquals("[alice] §cYou are not in any DeathSwap slot!\n", run("alice /ds leave"));
        run("alice /ds join", "bob /ds start");
        assertEquals("[bob] §cStop the DeathSwap game before using that command!\n", run("bob /ds leave"));
    }

    @Test
    void startTellsBothPlayersAndRefuses() throws Exception {
        start("join alice", "alice /ds join");
        assertEquals("[alice] §cDeathSwap requires 2 players to start\n", run("alice /ds start"));
        // slots() builds a new Server, so alice and bob are back in slots.
        slots();
        // The starter gets the plain message and the other player the one naming the starter; then
        // both get the first warning for the default 300-second delay.
        assertEquals("[bob] §eThe DeathSwap game was started\n[alice] §eThe DeathSwap game was started by §bbob\n"
                + "[alice] §9Swapping in 300 seconds!\n[bob] §9Swapping in 300 seconds!\n", run("bob /ds start"));
        assertEquals("[alice] §cThe DeathSwap game is already running\n", run("alice /ds start"));
        Files.writeString(file("config.yml"), "showFirstWarning: false\n");
        // Writing config.yml and then calling slots() enables a new plug-in that reads the edit.
        slots();
        assertFalse(run("bob /ds start").contains("Swapping"));
    }

    @Test
    void swapRoundsWarnAndSwapPlaces() throws Exception {
        slots();
        run("alice /ds start");
        long now = 0;
        // 300 seconds is 6000 ticks at 20 a second. Each step moves to one tick short of 6000 -
        // seconds * 20, where nothing may print, and then one tick more must print the warning:
        // for 60 that is 4799 silent ticks and then tick 4800, and for 30 it is 6000 - 600 - 1 -
        // 4800 = 599.
        for (long seconds : new long[] {60, 30, 10, 5, 4, 3, 2, 1}) {
            String warning = "§9Swapping in " + seconds + (seconds == 1 ? " second!\n" : " seconds!\n");
            assertEquals("", run("tick " + (6000 - seconds * 20 - 1 - now)));
            assertEquals("[alice] " + warning + "[bob] " + warning, run("tick 1"));
            now = 6000 - seconds * 20;
        }
        // After the 1-second warning at tick 5980, 19 ticks reach 5999 silently and the next one
        // swaps.
        assertEquals("", run("tick 19"));
        // Each player takes the other's position but keeps their own yaw and pitch.
        assertEquals("[alice] §e§lSwapping positions!\n[bob] §e§lSwapping positions!\n"
                + "alice is at world 100.0 70.0 -20.0 0.0 0.0\nbob is at world 0.0 64.0 0.0 90.0 10.0\n",
                run("tick 1", "where alice", "where bob"));
        // The next round, 6000 ticks later, swaps them back.
        assertTrue(run("tick 6000", "where alice").endsWith("Swapping positions!\nalice is at world 0.0 64.0 0.0 0.0 0.0\n"));

        Files.writeString(file("config.yml"), "swapDelaySeconds: 45\nkeepRotationOnSwap: false\n");
        slots();
        // 45 seconds is 900 ticks; no 60-second warning comes, the 30-second one does, and without
        // keepRotationOnSwap alice also takes bob's yaw 90 and pitch 10.
        String other = run("alice /ds start", "tick 900", "where alice");
        assertFalse(other.contains("60 seconds"));
        assertTrue(other.contains("Swapping in 30 seconds!"));
        assertTrue(other.endsWith("alice is at world 100.0 70.0 -20.0 90.0 10.0\n"));

        Files.writeString(file("config.yml"), "swapDelaySeconds: 45\nshowSwapWarnings: false\n");
        slots();
        // Six lines: the two start messages, the two first warnings and the two swap messages,
        // with no countdown warning between them.
        assertEquals(6, run("alice /ds start", "tick 900").split("\n").length);
    }

    @Test
    void stopCancelsSwapsAndRefuses() throws Exception {
        slots();
        run("alice /ds start", "tick 100");
        // 12000 ticks, two full default rounds, must print nothing after the stop.
        assertEquals("[bob] §6The DeathSwap game has been stopped\n[alice] §6The DeathSwap game has been stopped by §bbob\n",
                run("bob /ds stop", "tick 12000"));
        assertEquals("[bob] §cThe DeathSwap game is not running yet\n", run("bob /ds stop"));
    }

    @Test
    void reloadTakesEditsAndRefuses() throws Exception {
        slots();
        // alice is not op yet; the op line below gives her the permission.
        assertEquals("[alice] §cInsufficient permission\n", run("alice /ds reload"));
        Files.writeString(file("config.yml"), "swapDelaySeconds: 2\n");
        String messages = Files.readString(file("messages.yml"));
        // Changes one help text and appends a ninth help line, which help must then print last.
        Files.writeString(file("messages.yml"), messages.replace("/ds help: Get", "/ds help: Show") + "  line9: '&bmore'\n");
        assertEquals("[alice] §eReload successful!\n", run("op alice", "alice /ds reload"));
        String help = run("alice /ds help");
        assertTrue(help.contains("[alice] §b/ds help: Show the list"));
        assertTrue(help.endsWith("[alice] §bmore\n"));
        assertTrue(run("alice /ds start").contains("Swapping in 2 seconds!"));
        assertEquals("[alice] §cStop the DeathSwap game before using that command!\n", run("alice /ds reload"));
        run("alice /ds stop");
        // Text that is not valid YAML must make reload answer with the failure message.
        Files.writeString(file("messages.yml"), "help: [broken\n");
        assertEquals("[alice] §cReload failed\n", run("alice /ds reload"));
    }

    @Test
    void wrongUseGivesUsageErrors() throws Exception {
        String usage = "[alice] §cIncorrect usage of the command\n[alice] §c/ds <command> (Type '/ds help' for more)\n";
        start("join alice");
        // No argument, an extra argument after join and an unknown subcommand under the full
        // command name each give both usage lines.
        assertEquals(usage + usage + usage, run("alice /ds", "alice /ds join now", "alice /deathswap jump"));
        // A line that starts with / runs as the console, which may not join.
        assertEquals("[console] §cThis is a player-only command\n", run("/ds join"));
    }

    @Test
    void tabCompletesFirstArgument() throws Exception {
        start("join alice");
        // A trailing space gives an empty argument that every subcommand matches, while a second
        // argument gets no completions.
        assertEquals("[help, join, leave, start, stop, reload]\n[start, stop]\n[]\n[]\n",
                run("tab alice /ds ", "tab alice /ds st", "tab alice /ds x", "tab alice /ds join x"));
    }

    @Test
    void deathEndsGameWithWinner() throws Exception {
        slots();
        run("alice /ds start");
        // carol has no slot, so her death only broadcasts the death message.
        assertEquals("[alice] carol died\n[bob] carol died\n[carol] carol died\n[console] carol died\n", run("kill carol"));
        // bob's death makes alice the winner and ends the game, so the ticks after it print no
        // swap.
        assertEquals("[alice] bob died\n[bob] bob died\n[carol] bob died\n[console] bob died\n"
                + "[alice] §b§lalice §6wins!\n[bob] §b§lalice §6wins!\n", run("kill bob", "tick 12000"));
        assertFalse(run("kill alice").contains("wins"));
    }

    @Test
    void quitFreesSlotAndEndsGame() throws Exception {
        slots();
        run("alice /ds start");
        // Quitting during a game frees alice's slot and stops the game for bob, after which the
        // ticks print nothing.
        assertEquals("[bob] §balice §6has left DeathSwap slot §3#1\n[bob] §6The DeathSwap game has been stopped\nalice left the game\n",
                run("quit alice", "tick 12000"));
        assertTrue(run("carol /ds join").contains("[carol] §6You have joined DeathSwap slot §3#2"));
    }

    @Test
    void hitBetweenSlotPlayersIsCancelledDuringGame() throws Exception {
        slots();
        assertEquals("The hit went through\n", run("hit alice bob"));
        // The regex drops every line from a '[' to its end, leaving only the hit results: hits
        // between the two slot players are cancelled, a hit on carol is not.
        assertEquals("The hit was cancelled\nThe hit was cancelled\nThe hit went through\n",
                run("alice /ds start", "hit alice bob", "hit bob alice", "hit alice carol").replaceAll("\\[.*\n", ""));
        assertEquals("The hit went through\n", run("alice /ds stop", "hit alice bob").replaceAll("\\[.*\n", ""));
    }

    @Test
    void returnUsageSendsUsageInRed() throws Exception {
        slots();
        output.reset();
        DeathSwap.returnUsage(DeathSwap.plugin.getCommand("deathswap"), DeathSwap.players.get(0));
        // A null sender makes the usage line go to the console.
        DeathSwap.returnUsage(DeathSwap.plugin.getCommand("deathswap"), null);
        assertEquals("[alice] §c/ds <command>\n[console] §c/ds <command>\n", output.toString(StandardCharsets.UTF_8));
    }
}
