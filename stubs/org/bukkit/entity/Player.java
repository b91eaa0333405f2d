// Stand-in for the Bukkit server API, written for this project: only what the plug-in calls.
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends Entity implements CommandSender {

    private final PrintStream out;
    private boolean op;

    // What the player is sent is printed to out as "[NAME] text".
    public Player(String name, Location location, PrintStream out) {
        super(name, location);
        this.out = out;
    }

    @Override
    public void sendMessage(String message) {
        out.println("[" + getName() + "] " + message);
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    // An op has every permission; other players have none.
    public boolean hasPermission(String permission) {
        return op;
    }
}
