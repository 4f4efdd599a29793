/*
 * Wraps the Bukkit scheduler, registering every task under GemCraft.getIns(). Delays and periods
 * count server ticks; the async methods run off the main thread, the others on it.
 */
package pers.floret.gemcraft.util;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitTask;

import pers.floret.gemcraft.GemCraft;

public class Scheduler {
    public static void runAsyncTimer(Runnable runnable, long delay, long period){
        Bukkit.getScheduler().runTaskTimerAsynchronously(GemCraft.getIns(), runnable, delay, period);
    }

    public static void runTimer(Runnable runnable, long delay, long period){
        Bukkit.getScheduler().runTaskTimer(GemCraft.getIns(), runnable, delay, period);
    }

    public static void runAsync(Runnable runnable, long delay){
        Bukkit.getScheduler().runTaskLaterAsynchronously(GemCraft.getIns(), runnable, delay);
    }

    public static void runAsync(Runnable runnable){
        Bukkit.getScheduler().runTaskLaterAsynchronously(GemCraft.getIns(), runnable, 0);
    }

    public static void runTask(Runnable runnable){
        Bukkit.getScheduler().runTask(GemCraft.getIns(), runnable);
    }

    public static void runTaskLater(Runnable runnable){
        // Delay 0 still waits for a later tick, and this overload drops the BukkitTask, so only
        // the delay overload lets a caller cancel.
        Scheduler.runTaskLater(runnable, 0);
    }

    public static BukkitTask runTaskLater(Runnable runnable, long delay){
        return Bukkit.getScheduler().runTaskLater(GemCraft.getIns(), runnable, delay);
    }
}
