// Stand-in for the Bukkit server API, written for this project: only what the plug-in calls.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

// Ticks pass only when the console says so (tick N), 20 ticks a second.
public class BukkitScheduler {

    private record Task(long due, JavaPlugin plugin, Runnable task) {
    }

    private final List<Task> tasks = new ArrayList<>();
    private long tick;

    // The task runs once, delay ticks from now, and no sooner than the next tick.
    public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(new Task(tick + Math.max(1, delay), plugin, task));
    }

    public void cancelTasks(JavaPlugin plugin) {
        tasks.removeIf(task -> task.plugin() == plugin);
    }

    // Each tick runs its due tasks in the order they were scheduled.
    public void tick(long ticks) {
        for (long end = tick + ticks; tick < end; ) {
            tick++;
            for (Task next; (next = tasks.stream().filter(task -> task.due() <= tick).findFirst().orElse(null)) != null; ) {
                tasks.remove(next);
                next.task().run();
            }
        }
    }
}
