// Stand-in for Bukkit 1.12's org.bukkit.configuration.file.FileConfigurationOptions, for running GemCraft without a server.
package org.bukkit.configuration.file;

import org.bukkit.configuration.MemoryConfigurationOptions;

public class FileConfigurationOptions extends MemoryConfigurationOptions {
    private String header = null;
    private boolean copyHeader = true;

    protected FileConfigurationOptions(FileConfiguration configuration) { super(configuration); }

    @Override public FileConfiguration configuration() { return (FileConfiguration) super.configuration(); }
    @Override public FileConfigurationOptions copyDefaults(boolean value) { super.copyDefaults(value); return this; }

    public String header() { return header; }
    public FileConfigurationOptions header(String value) { this.header = value; return this; }
    /**
     * Bukkit also offers copyHeader(boolean); here there is no setter, so it stays true.
     */
    public boolean copyHeader() { return copyHeader; }
}
