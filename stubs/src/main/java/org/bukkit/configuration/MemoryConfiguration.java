// Stand-in for Bukkit 1.12's org.bukkit.configuration.MemoryConfiguration (a root section kept in memory, with
// defaults), for running GemCraft without a server.
package org.bukkit.configuration;


public class MemoryConfiguration extends MemorySection implements Configuration {
    protected Configuration defaults;
    protected MemoryConfigurationOptions options;

    /**
     * There is no constructor taking defaults here, unlike Bukkit.
     */
    public MemoryConfiguration() {}

    @Override
    public void addDefault(String path, Object value) {
        if (path == null) throw new IllegalArgumentException("Path may not be null");
        if (defaults == null) defaults = new MemoryConfiguration();
        defaults.set(path, value);
    }

    @Override public Configuration getDefaults() { return defaults; }
    @Override public ConfigurationSection getParent() { return null; }

    @Override
    public MemoryConfigurationOptions options() {
        if (options == null) options = new MemoryConfigurationOptions(this);
        return options;
    }
}
