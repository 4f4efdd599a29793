// Stand-in for Bukkit 1.12's org.bukkit.plugin.EventExecutor (interface), for running GemCraft without a server.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.Listener;

public interface EventExecutor {
    void execute(Listener listener, Event event) throws EventException;
}
