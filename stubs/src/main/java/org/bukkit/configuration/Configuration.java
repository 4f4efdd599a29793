// Stand-in for Bukkit 1.12's org.bukkit.configuration.Configuration (interface), for running GemCraft without a server.
package org.bukkit.configuration;


public interface Configuration extends ConfigurationSection {
    @Override
    void addDefault(String path, Object value);
    /**
     * No setDefaults or addDefaults(Map) here, unlike Bukkit's interface.
     */
    Configuration getDefaults();
    ConfigurationOptions options();
}
