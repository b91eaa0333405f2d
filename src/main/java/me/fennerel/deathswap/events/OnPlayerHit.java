package me.fennerel.deathswap.events;

import me.fennerel.deathswap.DeathSwap;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class OnPlayerHit implements Listener {

    @EventHandler
    public void onPlayerHit(EntityDamageByEntityEvent e) {

        // During a game the two slot players may not hurt each other by hitting. Every other hit
        // goes through.
        if(DeathSwap.playing) {
            if(DeathSwap.players.contains(e.getDamager()) && DeathSwap.players.contains(e.getEntity())) {
                e.setCancelled(true);
            }
        }

    }

}
