// Stand-in for CraftBukkit 1.12's org.bukkit.craftbukkit.v1_12_R1.scheduler.CraftScheduler.
// Tasks wait in a queue keyed by tick; the server's heartbeat (CraftServer.tick) runs the due ones in order of due tick
// and id: sync tasks on the calling (main) thread, async tasks on a daemon worker thread, each waited for before the
// next one starts, so a tick ends only when its tasks are done (deterministic). As in CraftBukkit, a task scheduled
// with delay 0 or 1 runs on the next tick, and a period of 0 means every tick.
package org.bukkit.craftbukkit.v1_12_R1.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import org.bukkit.plugin.IllegalPluginAccessException;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class CraftScheduler implements BukkitScheduler {
    private final AtomicInteger ids = new AtomicInteger(1);
    private final List<CraftTask> pending = new ArrayList<>(); // guarded by this
    private long currentTick = 0; // guarded by this
    private List<CraftTask> dueNow = new ArrayList<>(); // guarded by this: the tasks of the tick being run
    private final AtomicInteger workerIds = new AtomicInteger(1);
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Craft Scheduler Thread - " + workerIds.getAndIncrement());
        t.setDaemon(true);
        return t;
    });

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskLater(plugin, task, 0);
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, -1);
    }

    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        return runTaskTimerAsynchronously(plugin, task, delay, -1);
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, period, true);
    }

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, period, false);
    }

    private CraftTask schedule(Plugin plugin, Runnable task, long delay, long period, boolean sync) {
        if (plugin == null) throw new IllegalArgumentException("Plugin cannot be null");
        if (task == null) throw new IllegalArgumentException("Task cannot be null");
        if (!plugin.isEnabled()) throw new IllegalPluginAccessException("Plugin attempted to register task while disabled");
        if (delay < 0L) delay = 0;
        if (period == 0L) period = 1L;
        else if (period < -1L) period = -1L;
        CraftTask t = new CraftTask(this, plugin, task, ids.getAndIncrement(), sync, period);
        synchronized (this) {
            t.nextRun = currentTick + Math.max(delay, 1L);
            pending.add(t);
        }
        return t;
    }

    public void cancelTasks(Plugin plugin) {
        synchronized (this) {
            dueNow.forEach(t -> {
                if (t.getOwner().equals(plugin)) t.markCancelled();
            });
            pending.removeIf(t -> {
                if (!t.getOwner().equals(plugin)) return false;
                t.markCancelled();
                return true;
            });
        }
    }

    public void cancelAllTasks() {
        synchronized (this) {
            dueNow.forEach(CraftTask::markCancelled);
            pending.forEach(CraftTask::markCancelled);
            pending.clear();
        }
    }

    // stand-in extra: the last tick the heartbeat ran.

    // Runs the tasks due at this tick (called by CraftServer.tick on the main thread).
    public void mainThreadHeartbeat(long tick) {
        List<CraftTask> due = new ArrayList<>();
        synchronized (this) {
            currentTick = tick;
            for (CraftTask t : pending) if (t.nextRun <= tick) due.add(t);
            pending.removeAll(due);
            due.sort(Comparator.comparingLong((CraftTask t) -> t.nextRun).thenComparingInt(CraftTask::getTaskId));
            dueNow = due;
        }
        for (CraftTask t : due) {
            if (t.isCancelled()) continue;
            if (t.period > 0) {
                synchronized (this) {
                    t.nextRun = tick + t.period;
                    pending.add(t); // re-queued before it runs, so the task may cancel itself
                }
            }
            if (t.isSync()) {
                try {
                    t.run();
                } catch (Throwable ex) {
                    t.getOwner().getLogger().log(Level.WARNING, String.format("Task #%s for %s generated an exception",
                            t.getTaskId(), t.getOwner().getDescription().getFullName()), ex);
                }
            } else {
                try {
                    // Blocks the heartbeat until the async task ends; CraftBukkit hands it to a
                    // worker and returns at once, so there async tasks overlap later ticks.
                    executor.submit(() -> {
                        try {
                            t.run();
                        } catch (Throwable ex) {
                            t.getOwner().getLogger().log(Level.WARNING, String.format("Plugin %s generated an exception while executing task %s",
                                    t.getOwner().getDescription().getFullName(), t.getTaskId()), ex);
                        }
                    }).get();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                } catch (ExecutionException e) {
                    throw new IllegalStateException(e.getCause());
                }
            }
        }
    }

    // stand-in extra: stops the worker threads (server shutdown).
    public void shutdown() {
        cancelAllTasks();
        executor.shutdown();
    }
}
