// Stand-in for the Bukkit API: a repeating task and the tick it runs next.
package org.bukkit.scheduler;

/**
 * No cancel method, unlike Bukkit.
 */
public class BukkitTask {
    final int id;
    final Runnable task;
    final long period;
    long nextRun;

    BukkitTask(int id, Runnable task, long nextRun, long period) {
        this.id = id;
        this.task = task;
        this.nextRun = nextRun;
        this.period = period;
    }

    public int getTaskId() { return id; }
}
