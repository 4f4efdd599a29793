// Stand-in for Bukkit 1.12's org.bukkit.scheduler.BukkitTask (interface), for running GemCraft without a server.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitTask {
    int getTaskId();

    Plugin getOwner();

    boolean isSync();

    boolean isCancelled();

}
