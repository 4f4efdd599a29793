// Stand-in for Bukkit 1.12's org.bukkit.plugin.ServicePriority (enum; Bukkit's constants are capitalised like this), for running GemCraft without a server.
package org.bukkit.plugin;

public enum ServicePriority {
    /**
     * Bukkit also has Lowest, Low, High and Highest; this stub has only Normal.
     */
    Normal
}
