// Stand-in for the Bukkit API: repeating tasks counted in server ticks. Time moves only when the
// console's tick line advances it; asynchronous tasks run on the ticking thread too.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        BukkitTask t = new BukkitTask(tasks.size() + 1, task, currentTick + Math.max(1, delay), Math.max(1, period));
        tasks.add(t);
        return t;
    }

    public BukkitTask runTaskTimerAsynchronously(JavaPlugin plugin, Runnable task, long delay, long period) {
        return runTaskTimer(plugin, task, delay, period);
    }

    /**
     * Advances the clock by the given ticks, running every task that falls due, in tick order.
     */
    public void tick(long ticks) {
        long target = currentTick + ticks;
        while (true) {
            BukkitTask next = tasks.stream().filter(t -> t.nextRun <= target)
                    .min(Comparator.comparingLong(t -> t.nextRun)).orElse(null);
            if (next == null) break;
            currentTick = next.nextRun;
            next.nextRun += next.period;
            next.task.run();
        }
        currentTick = target;
    }
}
