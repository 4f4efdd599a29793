// Stand-in for Bukkit 1.12's org.bukkit.plugin.IllegalPluginAccessException, for running GemCraft without a server.
package org.bukkit.plugin;

public class IllegalPluginAccessException extends RuntimeException {
    public IllegalPluginAccessException(String msg) {
        super(msg);
    }
}
