// Stand-in for Bukkit 1.12's org.bukkit.configuration.file.YamlConfigurationOptions, for running GemCraft without a server.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions extends FileConfigurationOptions {
    private int indent = 2;

    protected YamlConfigurationOptions(YamlConfiguration configuration) { super(configuration); }

    @Override public YamlConfiguration configuration() { return (YamlConfiguration) super.configuration(); }
    @Override public YamlConfigurationOptions copyDefaults(boolean value) { super.copyDefaults(value); return this; }
    @Override public YamlConfigurationOptions header(String value) { super.header(value); return this; }

    /**
     * No indent(int) setter here, unlike Bukkit, so indentation stays 2.
     */
    public int indent() { return indent; }
}
