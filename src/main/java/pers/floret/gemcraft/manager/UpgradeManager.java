/*
 * Loads gem upgrade definitions from the plugin's upgrade folder into a map from gem key to an
 * ordered list of upgrade steps. Each top-level YAML key names a gem, and each child section under
 * it is one step. A step's condition and successful strings become RETURNING Functions, while
 * needItems and failedTakeLevel are passed through as read. getNeedItems looks up one step's items
 * by gem key and list position.
 */
package pers.floret.gemcraft.manager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.gem.GemUpgrade;
import pers.floret.gemcraft.script.function.Function;
import pers.floret.gemcraft.script.function.FunctionType;
import pers.floret.gemcraft.util.Logger;
import pers.floret.gemcraft.util.Strings;

public class UpgradeManager {

    /**
     * Each list holds the steps in the order getKeys returned their sections, so getNeedItems'
     * index selects a step by that position.
     */
    private final Map<String, List<GemUpgrade>> gemUpgrades = new ConcurrentHashMap<>();


    public void load() {
        // Cleared first so a reload drops gems whose files have been removed.
        this.gemUpgrades.clear();
        File folder = new File(GemCraft.getIns().getDataFolder(), "/upgrade/");
        if (!folder.exists()) {
            GemCraft.getIns().saveResource("upgrade/example.yml", false);
        }
        File[] files = folder.listFiles();
        if (files == null) return;

        for (File mainFile : files) {
            // Uses the same scan rules as TriggerManager: top-level files plus a single level of
            // subfolders, with only regular .yml files accepted.
            if (!mainFile.isFile() || !mainFile.getName().endsWith(".yml")) {
                if (mainFile.isDirectory()) {
                    File[] subFiles = mainFile.listFiles();
                    if (subFiles != null) {
                        for (File subFile : subFiles) {
                            if (subFile.isFile() && subFile.getName().endsWith(".yml")) {
                                // putAll replaces a gem's whole step list when a later file
                                // defines the same gem key. Unlike in TriggerManager, steps from
                                // different files are not merged.
                                this.gemUpgrades.putAll(loadGemUpgrades(subFile));
                            }
                        }
                    }
                }
            } else {
                // The same replacement rule applies to top-level files.
                this.gemUpgrades.putAll(loadGemUpgrades(mainFile));
            }
        }
    }

    @NotNull
    private Map<String, List<GemUpgrade>> loadGemUpgrades(File file) {
        Map<String, List<GemUpgrade>> upgradeSettingMap = new HashMap<>();

        FileConfiguration yaml = YamlConfiguration.loadConfiguration(file);

        for (String key : yaml.getKeys(false)) {
            ConfigurationSection section = yaml.getConfigurationSection(key);

            List<GemUpgrade> gemUpgrades = new ArrayList<>();
            for (String sectionKey : section.getKeys(false)) {
                ConfigurationSection sectionKeySection = section.getConfigurationSection(sectionKey);

                // "[]" is used when the key is absent. Colors are applied and newlines removed, so
                // a multi-line YAML block becomes a single line before it is wrapped in a
                // Function.
                String conditionStr = sectionKeySection.getString("condition", "[]");
                conditionStr = Strings.colors(conditionStr);
                Function condition = new Function(FunctionType.RETURNING, "upCondition", conditionStr.replaceAll("\n", ""));

                // Handled the same way as condition, with its own default and function name.
                String successfulStr = sectionKeySection.getString("successful", "[]");
                successfulStr = Strings.colors(successfulStr);
                Function successful = new Function(FunctionType.RETURNING, "upSuccessful", successfulStr.replaceAll("\n", ""));

                List<String> items = sectionKeySection.getStringList("needItems");
                // No default is given, so this is null when the key is absent.
                String failedTakeLevel = sectionKeySection.getString("failedTakeLevel");

                gemUpgrades.add(new GemUpgrade(sectionKey, condition, successful, items, failedTakeLevel));
            }

            upgradeSettingMap.put(key, gemUpgrades);
            Logger.log(Strings.replace("&1║ &3载入&b宝石升级&3配置 >> &7[&6{0}&7]", key));
        }

        return upgradeSettingMap;
    }

    /**
     * gemKey must be loaded and index must lie within its list. Otherwise get returns null for the
     * map or the list throws IndexOutOfBoundsException.
     */
    public List<String> getNeedItems(String gemKey, int index) {
        return this.gemUpgrades.get(gemKey).get(index).getNeedItems();
    }

    /**
     * Returns the live concurrent map, which load clears and refills in place.
     */
    public Map<String, List<GemUpgrade>> getGemUpgrades() {
        return this.gemUpgrades;
    }
}
