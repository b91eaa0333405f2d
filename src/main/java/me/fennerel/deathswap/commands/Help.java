/*
 * Sends each entry under the "help" section of messages.yml as one chat line; the empty line0
 * default shows as a blank line before the header.
 */
package me.fennerel.deathswap.commands;

import static me.fennerel.deathswap.DeathSwap.sendMessage;

import me.fennerel.deathswap.files.MessagesFile;

import org.bukkit.entity.Player;

public class Help {

    public static void command(Player player) {
        for(String key : MessagesFile.get().getConfigurationSection("help").getKeys(false)) {
            sendMessage(player, "help." + key, null, null);
        }
    }
}
