/*
 * Starts a game once both slots are filled: it sets `playing`, starts the swap cycle and announces
 * the start with the configured delay. scheduleSwap queues the countdown warnings and a final
 * task. That task calls DeathSwap.swap and then scheduleSwap again, so the cycle repeats until
 * Stop cancels every task of the plugin.
 */
package me.fennerel.deathswap.commands;

import static me.fennerel.deathswap.DeathSwap.players;
import static me.fennerel.deathswap.DeathSwap.playing;
import static me.fennerel.deathswap.DeathSwap.plugin;
import static me.fennerel.deathswap.DeathSwap.sendMessage;
import static me.fennerel.deathswap.DeathSwap.swap;

import me.fennerel.deathswap.files.MessagesFile;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Start {

    public static void command(Player player) {

        if (!playing) {
            if (players.size() == 2) {
                // The flag is set before scheduling, so join, leave and reload are blocked from
                // the first tick of the game.
                playing = true;
                scheduleSwap();

                sendMessage(player, "messages.game-started", null, null);

                // The " by {player}" suffix is built by hand and not through sendMessage, because
                // it is joined to another message before the colour conversion.
                String addon = MessagesFile.get().getString("messages.by");
                addon = addon.replace("{player}", player.getName());

                // Only the other player gets this suffixed version; the starter already received
                // the plain message above.
                String message = (MessagesFile.get().getString("messages.game-started") + addon).replaceAll("&", "§");

                // Kept as a string for the {time} placeholder; parseInt below needs
                // swapDelaySeconds to hold a plain integer, or it throws NumberFormatException.
                String delay = plugin.getConfig().getString("swapDelaySeconds");

                String unit = MessagesFile.get().getString("time.seconds");
                // A delay of exactly 1 picks the singular unit, so the text reads "1 second" and
                // not "1 seconds".
                if (Integer.parseInt(delay) == 1) {
                    unit = MessagesFile.get().getString("time.second");
                }

                for (Player p : players) {
                    if (p != player) {
                        p.sendMessage(message);
                    }
                    // This opening warning goes to both players, the starter included, unlike the
                    // "by" announcement.
                    if (plugin.getConfig().getBoolean("showFirstWarning")) {
                        sendMessage(p, "messages.swap-warning", new String[]{"{time}", "{unit}"}, new String[]{delay, unit});
                    }
                }
            } else {
                sendMessage(player, "command-errors.not-enough-players", null, null);
            }
        } else {
            sendMessage(player, "command-errors.already-running", null, null);
        }

    }

    /**
     * Each call schedules one round: warnings counted back from the swap moment, then the swap
     * task that starts the next round.
     */
    public static void scheduleSwap() {
        long delaySeconds = plugin.getConfig().getLong("swapDelaySeconds");
        // Scheduler delays are in server ticks, at 20 per second; for example, 45 seconds gives
        // 900 ticks.
        long delay = delaySeconds*20;

        // Every warning task reads `players` only when it fires, so it messages whoever holds a
        // slot at that moment.
        if (plugin.getConfig().getBoolean("showSwapWarnings")) {

            // A warning is only queued when the delay is at least that long, which keeps every
            // offset positive; with 45 seconds, the 60-second warning is skipped and the 30-second
            // warning fires at 900 - 600 = 300 ticks.
            if(delaySeconds >= 60) {
                Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, ()-> {
                    String unit = MessagesFile.get().getString("time.seconds");
                    for(Player p : players) {
                        sendMessage(p, "messages.swap-warning", new String[]{"{time}", "{unit}"}, new String[]{"60", unit});

                    }
                }, delay-1200);
            }

            if(delaySeconds >= 30) {
                Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> {

                    String unit = MessagesFile.get().getString("time.seconds");
                    for(Player p : players) {
                        sendMessage(p, "messages.swap-warning", new String[]{"{time}", "{unit}"}, new String[]{"30", unit});
                    }

                }, delay - 600);
            }

            if(delaySeconds >= 10) {
                Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> {

                    String unit = MessagesFile.get().getString("time.seconds");
                    for(Player p : players) {
                        sendMessage(p, "messages.swap-warning", new String[]{"{time}", "{unit}"}, new String[]{"10", unit});
                    }

                }, delay - 200);
            }

            if(delaySeconds >= 5) {
                Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> {

                    String unit = MessagesFile.get().getString("time.seconds");
                    for(Player p : players) {
                        sendMessage(p, "messages.swap-warning", new String[]{"{time}", "{unit}"}, new String[]{"5", unit});
                    }

                }, delay - 100);
            }

            if(delaySeconds >= 4) {
                Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> {

                    String unit = MessagesFile.get().getString("time.seconds");
                    for(Player p : players) {
                        sendMessage(p, "messages.swap-warning", new String[]{"{time}", "{unit}"}, new String[]{"4", unit});
                    }

                }, delay - 80);
            }

            if(delaySeconds >= 3) {
                Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> {

                    String unit = MessagesFile.get().getString("time.seconds");
                    for(Player p : players) {
                        sendMessage(p, "messages.swap-warning", new String[]{"{time}", "{unit}"}, new String[]{"3", unit});
                    }

                }, delay - 60);
            }

            if(delaySeconds >= 2) {
                Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> {

                    String unit = MessagesFile.get().getString("time.seconds");
                    for(Player p : players) {
                        sendMessage(p, "messages.swap-warning", new String[]{"{time}", "{unit}"}, new String[]{"2", unit});
                    }

                }, delay - 40);
            }

            if(delaySeconds >= 1) {
                Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> {

                    // The one-second warning is the only one that uses the singular unit.
                    String unit = MessagesFile.get().getString("time.second");
                    for(Player p : players) {
                        sendMessage(p, "messages.swap-warning", new String[]{"{time}", "{unit}"}, new String[]{"1", unit});
                    }

                }, delay - 20);
            }

        }

        // Swapping and then rescheduling inside the same task keeps the rounds back to back; each
        // new round rereads the config when it starts.
        Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> {
            swap();
            scheduleSwap();
        }, delay);
    }

}
