// Stand-in for Bukkit 1.12's org.bukkit.configuration.ConfigurationOptions, for running GemCraft without a server.
package org.bukkit.configuration;

/**
 * Unlike Bukkit, no pathSeparator(char) setter exists, so '.' stays fixed.
 */
public class ConfigurationOptions {
    private char pathSeparator = '.';
    private boolean copyDefaults = false;
    private final Configuration configuration;

    protected ConfigurationOptions(Configuration configuration) { this.configuration = configuration; }

    public Configuration configuration() { return configuration; }
    public char pathSeparator() { return pathSeparator; }
    public boolean copyDefaults() { return copyDefaults; }
    public ConfigurationOptions copyDefaults(boolean value) { this.copyDefaults = value; return this; }
}
