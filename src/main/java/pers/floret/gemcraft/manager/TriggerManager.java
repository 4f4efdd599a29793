/*
 * Loads trigger definitions from the plugin's trigger folder into a two-level map, keyed first by
 * each section's type value and then by the section's YAML key. load clears the map and writes an
 * example file when the folder is missing. It then reads every .yml file found at the top level or
 * one folder down, and merge folds each file's per-type results into the shared map. Because the
 * map is cleared before refilling, a caller of getTriggerSettingMap during load can see it partly
 * filled.
 */
package pers.floret.gemcraft.manager;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.gem.Trigger;
import pers.floret.gemcraft.util.Logger;
import pers.floret.gemcraft.util.Strings;

public class TriggerManager {

    /**
     * For example, a section with key "onHit" and type "attack" is stored at ["attack"]["onHit"].
     */
    private final Map<String, Map<String, Trigger>> triggerSettingMap = new ConcurrentHashMap<>();


    public void load() {
        // Cleared first so a reload drops triggers whose files have been removed.
        this.triggerSettingMap.clear();
        File folder = new File(GemCraft.getIns().getDataFolder(), "/trigger/");
        if (!folder.exists()) {
            GemCraft.getIns().saveResource("trigger/example.yml", false);
        }
        File[] files = folder.listFiles();
        // listFiles returns null when the path is not a readable directory; load then stops and
        // leaves the map empty.
        if (files == null) return;

        for (File mainFile : files) {
            // The top-level folder and its immediate subfolders are scanned, one level deep. Only
            // regular .yml files are loaded.
            if (!mainFile.isFile() || !mainFile.getName().endsWith(".yml")) {
                if (mainFile.isDirectory()) {
                    File[] subFiles = mainFile.listFiles();
                    if (subFiles != null) {
                        for (File subFile : subFiles) {
                            if (subFile.isFile() && subFile.getName().endsWith(".yml")) {
                                merge(subFile);
                            }
                        }
                    }
                }
            } else {
                merge(mainFile);
            }
        }
    }

    // Each file's triggers are merged into the type's map, so files sharing a type all keep theirs.
    private void merge(File file) {
        // When two files use the same key under the same type, the file merged last wins, and
        // listFiles gives no fixed order.
        loadTriggerSettingMap(file).forEach((type, triggers) -> this.triggerSettingMap.computeIfAbsent(type, k -> new ConcurrentHashMap<>()).putAll(triggers));
    }

    @NotNull
    private Map<String, ConcurrentHashMap<String, Trigger>> loadTriggerSettingMap(File file) {
        ConcurrentHashMap<String, ConcurrentHashMap<String, Trigger>> triggerSettingMap = new ConcurrentHashMap<>();
        FileConfiguration yaml = YamlConfiguration.loadConfiguration(file);
        for (String key : yaml.getKeys(false)) {
            ConfigurationSection section = yaml.getConfigurationSection(key);
            String type = section.getString("type");
            // Sections of the same type within one file collect in one inner map, which is put
            // back under that type after each section is added.
            ConcurrentHashMap<String, Trigger> triggerSettingObjs = triggerSettingMap.getOrDefault(type, new ConcurrentHashMap<>());
            triggerSettingObjs.put(key, new Trigger(section));
            triggerSettingMap.put(type, triggerSettingObjs);
            Logger.log(Strings.replace("&1║ &3载入&b触发器&3配置 >> &7[&6{0}&7]", key));
        }
        return triggerSettingMap;
    }

    public Map<String, Map<String, Trigger>> getTriggerSettingMap() {
        return this.triggerSettingMap;
    }
}
