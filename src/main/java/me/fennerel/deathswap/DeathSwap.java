/*
 * Runs a two-player Death Swap minigame: at startup it writes the config and messages.yml
 * defaults, then wires up the player listeners and the /deathswap command. Its static fields are
 * the state that all command classes share. `players` holds the joined players in slot order,
 * `playing` gates which commands are allowed, and `plugin` is the handle used for config access
 * and scheduling. `sendMessage` is the single path for config-driven chat text. `swap` is what the
 * scheduled task in Start calls to exchange the two players' positions.
 */
package me.fennerel.deathswap;

import java.util.ArrayList;

import me.fennerel.deathswap.commands.DS;
import me.fennerel.deathswap.commands.DsTabCompletion;
import me.fennerel.deathswap.events.OnPlayerDeath;
import me.fennerel.deathswap.events.OnPlayerHit;
import me.fennerel.deathswap.events.OnPlayerQuit;
import me.fennerel.deathswap.files.MessagesFile;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class DeathSwap extends JavaPlugin {

    /**
     * Slot list shared by every command: Join caps it at two, and the slot number shown to players
     * is the index plus one, so index 0 is slot 1.
     */
    public static ArrayList<Player> players = new ArrayList<Player>();
    /**
     * Assigned in onEnable, and Start, Stop and Reload read it statically, so none of them may run
     * before the plugin is enabled.
     */
    public static DeathSwap plugin;

    /**
     * True from a successful /ds start until /ds stop; while it is true, join, leave, reload and a
     * second start are refused.
     */
    public static boolean playing = false;

    // When the server is turned on
    @Override
    public void onEnable() {
        System.out.println("[DeathSwap] DeathSwap enabled!");
        // Set first so that anything below, or any handler it registers, can already reach the
        // instance through the static field.
        plugin = this;

        //Initializing the config
        getConfig().options().copyDefaults();
        // Writes the bundled config.yml to the data folder only when no file exists yet, so server
        // owners' edits survive restarts.
        saveDefaultConfig();

        //Initializing the messages.yml
        MessagesFile.setup();

        //Command errors
        MessagesFile.get().addDefault("command-errors.player-only", "&cThis is a player-only command");
        // Each addDefault only registers a fallback; nothing reaches disk until the defaults are
        // copied and saved below.
        MessagesFile.get().addDefault("command-errors.incorrect-usage", "&cIncorrect usage of the command");
        MessagesFile.get().addDefault("command-errors.already-in-slot", "&cYou are already in a DeathSwap slot!");
        MessagesFile.get().addDefault("command-errors.game-occupied", "&cAll slots are occupied!");
        MessagesFile.get().addDefault("command-errors.not-in-slot", "&cYou are not in any DeathSwap slot!");
        MessagesFile.get().addDefault("command-errors.stop-game-first", "&cStop the DeathSwap game before using that command!");
        MessagesFile.get().addDefault("command-errors.not-enough-players", "&cDeathSwap requires 2 players to start");
        MessagesFile.get().addDefault("command-errors.reload-failed", "&cReload failed");
        MessagesFile.get().addDefault("command-errors.already-running", "&cThe DeathSwap game is already running");
        MessagesFile.get().addDefault("command-errors.not-running", "&cThe DeathSwap game is not running yet");
        MessagesFile.get().addDefault("command-errors.no-permission", "&cInsufficient permission");
        MessagesFile.get().addDefault("command-errors.help-usage", "&c/ds <command> (Type '/ds help' for more)");

        //Messages
        MessagesFile.get().addDefault("messages.joined-slot", "&6You have joined DeathSwap slot &3#{slot}");
        MessagesFile.get().addDefault("messages.left-slot", "&6You have left DeathSwap slot &3#{slot}");
        MessagesFile.get().addDefault("messages.player-joined-slot", "&b{player} &6has joined DeathSwap slot &3#{slot}");
        MessagesFile.get().addDefault("messages.player-left-slot", "&b{player} &6has left DeathSwap slot &3#{slot}");
        MessagesFile.get().addDefault("messages.reload-successful", "&eReload successful!");
        MessagesFile.get().addDefault("messages.game-started", "&eThe DeathSwap game was started");
        MessagesFile.get().addDefault("messages.game-stopped", "&6The DeathSwap game has been stopped");
        MessagesFile.get().addDefault("messages.by", " by &b{player}");
        MessagesFile.get().addDefault("messages.swap-warning", "&9Swapping in {time} {unit}!");
        MessagesFile.get().addDefault("messages.swapping", "&e&lSwapping positions!");
        MessagesFile.get().addDefault("messages.win-message", "&b&l{player} &6wins!");
        MessagesFile.get().addDefault("time.second", "second");
        MessagesFile.get().addDefault("time.seconds", "seconds");

        //Ds help command
        MessagesFile.get().addDefault("help.line0", "");
        MessagesFile.get().addDefault("help.line1", "&b------------ [DeathSwap help] ------------");
        MessagesFile.get().addDefault("help.line2", "&b/ds help: Get the list of commands for DeathSwap");
        MessagesFile.get().addDefault("help.line3", "&b/ds join: Join the DeathSwap game if a slot is available");
        MessagesFile.get().addDefault("help.line4", "&b/ds leave: Leave your DeathSwap slot");
        MessagesFile.get().addDefault("help.line5", "&b/ds start: Start the DeathSwap minigame");
        MessagesFile.get().addDefault("help.line6", "&b/ds stop: Stop the DeathSwap minigame");
        MessagesFile.get().addDefault("help.line7", "&b/ds reload: Reload the configuration file (config.yml)");
        MessagesFile.get().addDefault("help.line8", "&b----------------------------------------");

        // Copies every registered default into the loaded messages, so keys missing from an older
        // messages.yml get added while values already present are kept.
        MessagesFile.get().options().copyDefaults(true);

        // Persists the merged result, so a fresh install gets a complete, editable messages.yml.
        MessagesFile.save();

        //Listeners
        getServer().getPluginManager().registerEvents(new OnPlayerQuit(), this);
        getServer().getPluginManager().registerEvents(new OnPlayerDeath(), this);
        // The three listeners are registered against this plugin instance, so their lifetime
        // follows the plugin's enable state.
        getServer().getPluginManager().registerEvents(new OnPlayerHit(), this);

        //Commands
        this.getCommand("deathswap").setExecutor(new DS());
        // The same "deathswap" entry gets both the dispatcher and the tab completer; it must be
        // declared in plugin.yml, or getCommand gives null.
        this.getCommand("deathswap").setTabCompleter(new DsTabCompletion());

    }

    /**
     * Sends the specified message to the specified player.
     *
     * If specified player is null, sends the message to the
     * console
     * @param player player to send message to
     * @param path path to message in messages.yml
     * @param replace texts that will be replaced
     * @param replacement replacement texts
     */
    public static void sendMessage(Player player, String path, String[] replace, String[] replacement) {
        // The path must exist in messages.yml, because the text is read and then every '&' becomes
        // the section sign Minecraft uses for colour codes, so "&6" turns into gold text.
        String finalMessage = MessagesFile.get().getString(path).replaceAll("&", "§");

        // replace and replacement are parallel arrays, and replacement needs at least as many
        // entries as replace.
        if(replace != null) {
            for (int i = 0; i < replace.length; i++) {
                // Placeholders are replaced after the colour conversion, so an '&' inside a player
                // name stays literal; for example "{slot}" with "2" turns "...slot §3#{slot}" into
                // "...slot §3#2".
                finalMessage = finalMessage.replace(replace[i], replacement[i]);
            }
        }

        // A null player routes the text to the console, which is how the DS dispatcher answers
        // non-player senders.
        if(player != null) {
            player.sendMessage(finalMessage);
        } else{
            Bukkit.getServer().getConsoleSender().sendMessage(finalMessage);
        }

    }

    /**
     * Sends the usage of the specified command to a player.
     *
     * If specified player is null, sends the message to the
     * console
     * @param command command to return the usage of
     * @param player player to send message to
     */
    public static void returnUsage(Command command, Player player) {
        // The usage text comes from the command's plugin.yml entry and is prefixed with the red
        // colour code.
        String usage = command.getUsage();

        if(player != null) {
            player.sendMessage("§c" + usage);
        } else{
            Bukkit.getServer().getConsoleSender().sendMessage("§c" + usage);
        }

    }

    /**
     * Swaps the positions of the two players in the game.
     */
    public static void swap() {
        // Requires exactly the two slots to be filled; the scheduler only reaches this after Start
        // has checked that players holds two entries.
        Player p1 = players.get(0);
        Player p2 = players.get(1);
        Location loc1 = p1.getLocation();
        Location loc2 = p2.getLocation();

        // Both facings are captured before either teleport, so the second teleport still uses the
        // values from before the swap.
        float yaw1 = loc1.getYaw();
        float pitch1 = loc1.getPitch();

        float yaw2 = loc2.getYaw();
        float pitch2 = loc2.getPitch();


        // Both players are warned before they are moved.
        sendMessage(p1, "messages.swapping", null, null);
        sendMessage(p2, "messages.swapping", null, null);

        // When enabled, each player is sent to the other's coordinates but keeps their own facing:
        // final1 is p1's position with p2's yaw and pitch, and p2 is sent there.
        if(plugin.getConfig().getBoolean("keepRotationOnSwap")) {

            Location final1 = new Location(
                    loc1.getWorld(),
                    loc1.getX(),
                    loc1.getY(),
                    loc1.getZ(),
                    yaw2,
                    pitch2
                    );

            Location final2 = new Location(
                    loc2.getWorld(),
                    loc2.getX(),
                    loc2.getY(),
                    loc2.getZ(),
                    yaw1,
                    pitch1
                    );


            // p1 lands on p2's spot carrying p1's own rotation, mirroring final1 for p2.
            p1.teleport(final2);
            p2.teleport(final1);

        } else {

            // Without the option, the full locations are exchanged, so each player also takes over
            // the other's view direction.
            p1.teleport(loc2);
            p2.teleport(loc1);

        }

    }

}
