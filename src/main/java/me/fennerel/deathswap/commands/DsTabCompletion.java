package me.fennerel.deathswap.commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Tab completer for /deathswap. It offers the subcommands that DS dispatches.
 */
public class DsTabCompletion implements TabCompleter {

    private static final String[] SUBCOMMANDS = {"help", "join", "leave", "start", "stop", "reload"};

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {

        List<String> completions = new ArrayList<String>();

        // Only the first argument is completed, with the subcommands that start with what was typed.
        if(args.length == 1) {
            for(String subcommand : SUBCOMMANDS) {
                if(subcommand.startsWith(args[0])) {
                    completions.add(subcommand);
                }
            }
        }

        return completions;
    }
}
