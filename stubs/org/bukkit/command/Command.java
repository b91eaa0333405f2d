// Stand-in for the Bukkit server API, written for this project: only what the plug-in calls.
package org.bukkit.command;

public class Command {

    private final String usage;

    public Command(String usage) {
        this.usage = usage;
    }

    // The usage line that plugin.yml gives the command.
    public String getUsage() {
        return usage;
    }
}
