/*
 * Turns /deathswap <subcommand> into a call to the static handler of that name (Help, Reload,
 * Join, Leave, Start or Stop). Only players are accepted; console senders get the player-only
 * error.
 */
package me.fennerel.deathswap.commands;

import static me.fennerel.deathswap.DeathSwap.sendMessage;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DS implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Console and command blocks fail this check, and their error goes to the console through
        // the null-player branch of sendMessage.
        if(sender instanceof Player) {
            Player player = (Player) sender;

            // Exactly one argument is accepted; a bare /ds or extra words both produce the usage
            // errors.
            if(args.length == 1) {
                switch(args[0]) {
                    case "help":
                        Help.command(player);
                        break;
                    case "reload":
                        // Reload is the only subcommand this dispatcher gates by permission; the
                        // others run for any player.
                        if(player.hasPermission("ds.reload")) {
                            Reload.command(player);
                        } else {
                            sendMessage(player, "command-errors.no-permission", null, null);
                        }
                        break;
                    case "join":
                        Join.command(player);
                        break;
                    case "leave":
                        Leave.command(player);
                        break;
                    case "start":
                        Start.command(player);
                        break;
                    case "stop":
                        Stop.command(player);
                        break;
                    // Unknown subcommands get the same two-line error as a wrong argument count.
                    default:
                        sendMessage(player, "command-errors.incorrect-usage", null, null);
                        sendMessage(player, "command-errors.help-usage", null, null);
                        break;
                }
            } else {
                sendMessage(player, "command-errors.incorrect-usage", null, null);
                sendMessage(player, "command-errors.help-usage", null, null);
            }
        } else {
            sendMessage(null, "command-errors.player-only", null, null);
        }

        // Always reports success, so Bukkit never adds its own usage line on top of the plugin's
        // messages.
        return true;
    }
}
