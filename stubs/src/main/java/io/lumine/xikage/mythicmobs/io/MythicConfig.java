// Stand-in for MythicMobs 4.x's io.lumine.xikage.mythicmobs.io.MythicConfig (one mob's section of its YAML file), so GemCraft can run without the real plug-in.
package io.lumine.xikage.mythicmobs.io;

import java.io.File;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;

public class MythicConfig {
    private final String configName;
    private final File file;
    private final ConfigurationSection section;

    public MythicConfig(String configName, File file, ConfigurationSection section) {
        this.configName = configName;
        this.file = file;
        this.section = section;
    }

    public String getKey() {
        return configName;
    }

    /** Text of whatever is at the path (as Bukkit's getString: a section or number gives text), null when absent. */
    public String getString(String field) {
        return section.getString(field);
    }

    public String getString(String field, String def) {
        return section.getString(field, def);
    }

    public List<String> getStringList(String field) {
        return section.getStringList(field);
    }

    public double getDouble(String field, double def) {
        return section.getDouble(field, def);
    }
}
