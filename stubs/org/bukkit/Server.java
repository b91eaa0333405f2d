// Stand-in for the Bukkit server, written for this project: it loads the plug-in from the classpath
// and plays it from console lines (the README lists them). It does the host's part and no more.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final World world = new World("world");
    private final PrintStream out;
    private final ConsoleCommandSender console;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    // Loads plugin.yml, creates its main class with its commands and data folder under folder, and enables it.
    public Server(File folder, PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        console = new ConsoleCommandSender(out);
        // Each new Server replaces the earlier one here, whereas Bukkit's setServer refuses to
        // replace a server already set.
        Bukkit.server = this;
        FileConfiguration description = YamlConfiguration.loadConfiguration(
                new InputStreamReader(Server.class.getClassLoader().getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
        Map<String, PluginCommand> declared = new HashMap<>();
        for (String name : description.getConfigurationSection("commands").getKeys(false)) {
            PluginCommand command = new PluginCommand(description.getString("commands." + name + ".usage"));
            declared.put(name, command);
            commands.put(name, command);
            Object aliases = description.get("commands." + name + ".aliases");
            // Only a YAML list of aliases is read; Bukkit also takes a single alias written as
            // plain text.
            for (Object alias : aliases instanceof List ? (List<?>) aliases : List.of()) {
                commands.put(alias.toString(), command);
            }
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + description.getString("name")), declared);
        // Only onEnable is called, while Bukkit calls onLoad on a plugin before enabling it.
        plugin.onEnable();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    // Carries out one console line.
    public void run(String line) {
        String[] words = line.split(" ");
        switch (words[0]) {
            case "join" -> {
                double[] at = {0, 64, 0, 0, 0};
                for (int i = 2; i < words.length; i++) {
                    at[i - 2] = Double.parseDouble(words[i]);
                }
                players.put(words[1], new Player(words[1], new Location(world, at[0], at[1], at[2], (float) at[3], (float) at[4]), out));
                out.println(words[1] + " joined the game");
            }
            case "op" -> player(words[1]).setOp(true);
            case "tab" -> command(player(words[1]), line.substring(line.indexOf('/')), true);
            case "tick" -> scheduler.tick(Long.parseLong(words[1]));
            case "hit" -> {
                EntityDamageByEntityEvent hit = new EntityDamageByEntityEvent(player(words[1]), player(words[2]));
                pluginManager.callEvent(hit);
                out.println(hit.isCancelled() ? "The hit was cancelled" : "The hit went through");
            }
            case "kill" -> {
                PlayerDeathEvent death = new PlayerDeathEvent(player(words[1]), words[1] + " died");
                pluginManager.callEvent(death);
                if (death.getDeathMessage() != null && !death.getDeathMessage().isEmpty()) {
                    Bukkit.broadcastMessage(death.getDeathMessage());
                }
            }
            case "quit" -> {
                pluginManager.callEvent(new PlayerQuitEvent(player(words[1])));
                players.remove(words[1]);
                out.println(words[1] + " left the game");
            }
            case "where" -> out.println(words[1] + " is at " + player(words[1]).getLocation());
            default -> {
                if (line.startsWith("/")) {
                    command(console, line, false);
                } else if (words.length > 1 && words[1].startsWith("/")) {
                    command(player(words[0]), line.substring(line.indexOf('/')), false);
                } else {
                    out.println("Unknown console line: " + line);
                }
            }
        }
    }

    private Player player(String name) {
        Player player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("No player named " + name + " is online");
        }
        return player;
    }

    // Runs "/LABEL ARGS...", or prints what its tab completer offers; a line ending in a space
    // asks for a new empty last argument.
    private void command(CommandSender sender, String typed, boolean tab) {
        String[] words = typed.substring(1).split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else if (tab) {
            out.println(command.tabComplete(sender, words[0], args));
        } else {
            // The executor runs straight away; Bukkit first checks the permission that plugin.yml
            // sets on the command, which this stub never reads.
            command.execute(sender, words[0], args);
        }
    }

    // The README's start: the current folder, standard output, and console lines from standard input.
    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        System.setOut(out);
        Server server = new Server(new File("."), out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                server.run(line);
            } catch (RuntimeException e) {
                out.println("Error: " + e.getMessage());
            }
        }
    }
}
