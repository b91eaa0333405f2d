/*
 * Removes a quitting player from the DeathSwap list. When exactly one listed player remains, it
 * tells that player which slot was vacated and stops any running game.
 */
package me.fennerel.deathswap.events;

import me.fennerel.deathswap.DeathSwap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class OnPlayerQuit implements Listener {

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {

        Player player = e.getPlayer();

        if(DeathSwap.players.contains(player)) {
            // The slot is read before removal, because indexOf would then return -1; index 1
            // becomes slot "2".
            String slot = Integer.toString(DeathSwap.players.indexOf(player) + 1);
            DeathSwap.players.remove(player);

            if(DeathSwap.players.size() == 1) {
                Player player1 = DeathSwap.players.get(0);
                DeathSwap.sendMessage(player1, "messages.player-left-slot", new String[] {"{player}", "{slot}"}, new String[] {player.getName(), slot});

                if(DeathSwap.playing) {
                    DeathSwap.playing = false;
                    // Cancels all of the plugin's scheduled tasks, then tells the remaining player
                    // the game stopped.
                    Bukkit.getScheduler().cancelTasks(DeathSwap.plugin);

                    DeathSwap.sendMessage(player1, "messages.game-stopped", null, null);
                }
            }
        }

    }
}
