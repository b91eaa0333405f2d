// Stand-in for the Bukkit server API, written for this project: only what the plug-in calls.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);
}
