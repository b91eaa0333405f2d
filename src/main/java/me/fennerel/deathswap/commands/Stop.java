/*
 * Ends a running game by cancelling all of this plugin's scheduled tasks and clearing `playing`.
 * It announces the stop to the caller, and to the other slot holder with a " by" suffix.
 */
package me.fennerel.deathswap.commands;

import static me.fennerel.deathswap.DeathSwap.players;
import static me.fennerel.deathswap.DeathSwap.playing;
import static me.fennerel.deathswap.DeathSwap.plugin;
import static me.fennerel.deathswap.DeathSwap.sendMessage;

import me.fennerel.deathswap.files.MessagesFile;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Stop {

    public static void command(Player player) {

        if (playing) {
            // Cancelling every plugin task removes the pending warnings and the next swap task,
            // which is what breaks the cycle that scheduleSwap feeds itself.
            Bukkit.getScheduler().cancelTasks(plugin);
            playing = false;

            sendMessage(player, "messages.game-stopped", null, null);

            String addon = MessagesFile.get().getString("messages.by");
            addon = addon.replace("{player}", player.getName());

            String message = (MessagesFile.get().getString("messages.game-stopped") + addon).replaceAll("&", "§");


            // The slot list is left as it is, so the same two players can start again straight
            // away with /ds start.
            for (Player p : players) {
                if (p != player) {
                    p.sendMessage(message);
                }
            }
        } else {
            sendMessage(player, "command-errors.not-running", null, null);
        }

    }

}
