/*
 * Puts a player into the first free of the two slots while no game is running. When the second
 * slot fills, it tells the first player who joined.
 */
package me.fennerel.deathswap.commands;

import static me.fennerel.deathswap.DeathSwap.players;
import static me.fennerel.deathswap.DeathSwap.playing;
import static me.fennerel.deathswap.DeathSwap.sendMessage;

import org.bukkit.entity.Player;

public class Join {

    public static void command(Player player) {
        // Checks run in order (game running, already joined, full), and the first one that fails
        // decides which error is sent.
        if (!playing) {

            if (!players.contains(player)) {

                if (players.size() < 2) {
                    players.add(player);

                    // The slot is read after adding, so the first joiner gets "1" and the second
                    // gets "2".
                    String slot = Integer.toString(players.indexOf(player) + 1);

                    sendMessage(player, "messages.joined-slot", new String[]{"{slot}"}, new String[]{slot});
                    // Only the player already in slot 1 is told; the slot number is fixed at "2"
                    // because the newcomer can only take the last free slot.
                    if (players.size() == 2) {
                        Player player1 = players.get(0);

                        sendMessage(player1, "messages.player-joined-slot", new String[]{"{slot}", "{player}"}, new String[]{"2",  player.getName()});

                    }
                } else {
                    sendMessage(player, "command-errors.game-occupied", null, null);
                }
            } else {
                sendMessage(player, "command-errors.already-in-slot", null, null);
            }
        } else {
            sendMessage(player, "command-errors.stop-game-first", null, null);
        }

    }
}
