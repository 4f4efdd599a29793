// Stand-in for Bukkit 1.12's org.bukkit.configuration.MemoryConfigurationOptions, for running GemCraft without a server.
package org.bukkit.configuration;

public class MemoryConfigurationOptions extends ConfigurationOptions {
    protected MemoryConfigurationOptions(MemoryConfiguration configuration) { super(configuration); }

    @Override public MemoryConfiguration configuration() { return (MemoryConfiguration) super.configuration(); }
    @Override public MemoryConfigurationOptions copyDefaults(boolean value) { super.copyDefaults(value); return this; }
}
