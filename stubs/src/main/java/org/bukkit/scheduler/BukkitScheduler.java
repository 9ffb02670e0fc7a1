// Stand-in for a Minecraft server's scheduler: delayed tasks run when their tick comes.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final Map<Long, List<Runnable>> tasks = new HashMap<Long, List<Runnable>>();
    private long currentTick;
    private int lastId;

    /** The task runs delay ticks from now, at the next tick at the soonest. */
    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        // Ignores plugin; Bukkit rejects null or disabled plugins.
        tasks.computeIfAbsent(currentTick + Math.max(delay, 1), tick -> new ArrayList<Runnable>()).add(task);
        return ++lastId;
    }

    /** Lets ticks pass (20 a second), running each task in its tick. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            List<Runnable> due = tasks.remove(++currentTick);
            if (due != null) {
                due.forEach(Runnable::run);
            }
        }
    }
}
