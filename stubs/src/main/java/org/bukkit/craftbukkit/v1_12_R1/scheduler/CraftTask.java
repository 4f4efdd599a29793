// Stand-in for CraftBukkit 1.12's org.bukkit.craftbukkit.v1_12_R1.scheduler.CraftTask: one scheduled task.
package org.bukkit.craftbukkit.v1_12_R1.scheduler;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

public class CraftTask implements BukkitTask, Runnable {
    private final CraftScheduler scheduler;
    private final Plugin plugin;
    private final Runnable task;
    private final int id;
    private final boolean sync;
    final long period; // -1: once; otherwise ticks between runs
    long nextRun;
    private volatile boolean cancelled;

    CraftTask(CraftScheduler scheduler, Plugin plugin, Runnable task, int id, boolean sync, long period) {
        this.scheduler = scheduler;
        this.plugin = plugin;
        this.task = task;
        this.id = id;
        this.sync = sync;
        this.period = period;
    }

    public void run() {
        task.run();
    }

    public int getTaskId() {
        return id;
    }

    public Plugin getOwner() {
        return plugin;
    }

    public boolean isSync() {
        return sync;
    }

    /**
     * CraftBukkit's CraftTask keeps cancellation in its period field; this one uses a separate
     * volatile flag set by markCancelled, while period keeps its value.
     */
    public boolean isCancelled() {
        return cancelled;
    }

    void markCancelled() {
        cancelled = true;
    }
}
