/*
 * Reloads config.yml and messages.yml on request, but only between games, so a running schedule
 * never changes its settings partway through.
 */
package me.fennerel.deathswap.commands;

import static me.fennerel.deathswap.DeathSwap.playing;
import static me.fennerel.deathswap.DeathSwap.plugin;
import static me.fennerel.deathswap.DeathSwap.sendMessage;

import me.fennerel.deathswap.files.MessagesFile;

import org.bukkit.entity.Player;

public class Reload {

    public static void command(Player player) {

        // Refused during a game because scheduleSwap rereads swapDelaySeconds and the warning
        // flags on every cycle.
        if (!playing) {
            try {
                plugin.reloadConfig();
                MessagesFile.reloadMessagesData();
                sendMessage(player, "messages.reload-successful", null, null);

            } catch (IllegalArgumentException e) {
                sendMessage(player, "command-errors.reload-failed", null, null);
            }
        } else {
            sendMessage(player, "command-errors.stop-game-first", null, null);
        }
    }

}
