// Stand-in for Bukkit 1.12's org.bukkit.event.Listener (marker interface), for running GemCraft without a server.
package org.bukkit.event;

public interface Listener {
}
