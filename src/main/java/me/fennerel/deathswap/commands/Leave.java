/*
 * Takes a player out of their slot while no game is running and tells the player who remains.
 */
package me.fennerel.deathswap.commands;

import static me.fennerel.deathswap.DeathSwap.players;
import static me.fennerel.deathswap.DeathSwap.playing;
import static me.fennerel.deathswap.DeathSwap.sendMessage;

import org.bukkit.entity.Player;

public class Leave {

    public static void command(Player player) {

        if(players.contains(player)) {
            if (!playing) {

                // The slot number is taken before removal, because removing index 0 shifts the
                // other player down to index 0.
                String slot = Integer.toString(players.indexOf(player) + 1);
                players.remove(player);
                sendMessage(player, "messages.left-slot", new String[]{"{slot}"}, new String[]{slot});
                // If one player remains, they get the leaver's former slot number; for example,
                // when slot 1 leaves, the remaining player is told that slot 1 was freed and now
                // holds it.
                if(players.size() == 1) {
                    Player player1 = players.get(0);
                    sendMessage(player1, "messages.player-left-slot", new String[]{"{slot}", "{player}"}, new String[]{slot,player.getName()});
                }
            } else {
                sendMessage(player, "command-errors.stop-game-first", null, null);
            }
        } else {
            sendMessage(player, "command-errors.not-in-slot", null, null);
        }
    }
}
