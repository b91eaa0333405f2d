/*
 * Handles player deaths by rebroadcasting the death message itself and blanking the event's own
 * copy. If the dead player is in the DeathSwap list while a game is running, it stops the game and
 * tells every listed player who won.
 */
package me.fennerel.deathswap.events;

import me.fennerel.deathswap.DeathSwap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class OnPlayerDeath implements Listener {

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent e) {

        Bukkit.broadcastMessage(e.getDeathMessage());
        e.setDeathMessage("");

        Player player = e.getEntity();

        if(DeathSwap.players.contains(player)) {
            if(DeathSwap.playing) {

                // Cancels every task scheduled by the plugin before marking the game as over.
                Bukkit.getScheduler().cancelTasks(DeathSwap.plugin);
                DeathSwap.playing = false;

                Player winner;
                // Index 0 picks index 1, and any other index picks index 0, so with two listed
                // players the survivor wins.
                if(DeathSwap.players.indexOf(player) == 0) {
                    winner = DeathSwap.players.get(1);
                } else {
                    winner = DeathSwap.players.get(0);
                }

                for(Player p : DeathSwap.players) {
                    DeathSwap.sendMessage(p, "messages.win-message", new String[] {"{player}"}, new String[] {winner.getName()});
                }
            }
        }

    }

}
