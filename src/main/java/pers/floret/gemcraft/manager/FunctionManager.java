/*
 * Loads named script functions from the .yml files in the plugin's function folder, reading
 * top-level files and those one subfolder deep, into a concurrent map. load() clears the map,
 * copies an example file if the folder is absent, and merges every file's functions. Each
 * top-level key in a file becomes one Function, RETURNING or VOID depending on whether its text
 * contains "return". getFunctionSettingMap exposes the map to other code.
 */
package pers.floret.gemcraft.manager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.script.function.Function;
import pers.floret.gemcraft.script.function.FunctionType;
import pers.floret.gemcraft.util.Logger;
import pers.floret.gemcraft.util.Strings;

public class FunctionManager {

    private final Map<String, Function> functionSettingMap;

    public FunctionManager() {
        this.functionSettingMap = new ConcurrentHashMap<>();
    }

    public void load() {

        // Clearing first means a reload drops functions whose keys were removed from the files.
        this.functionSettingMap.clear();
        File folder = new File(GemCraft.getIns().getDataFolder(), "/function/");
        // The example file is copied only when the folder is missing. An existing but empty folder
        // loads nothing.
        if (!folder.exists()) GemCraft.getIns().saveResource("function/example.yml", false);

        File[] files = folder.listFiles();
        // listFiles returns null when the path is not a readable directory, and then nothing is
        // loaded.
        if (files == null) return;
        for (File mainFile : files) {
            // Only regular .yml files are loaded; any other folder is scanned one level deep.
            if (mainFile.isFile() && mainFile.getName().endsWith(".yml")) {

                // Keys are merged file by file, so a key that appears again in a later file
                // replaces the earlier function.
                this.functionSettingMap.putAll(loadFunctionSettingMap(mainFile));
            } else if (mainFile.isDirectory()) {
                File[] subFiles = mainFile.listFiles();
                if (subFiles != null) {
                    for (File subFile : subFiles) {
                        if (subFile.isFile() && subFile.getName().endsWith(".yml")) {

                            this.functionSettingMap.putAll(loadFunctionSettingMap(subFile));
                        }
                    }
                }
            }
        }
    }

    @NotNull
    private Map<String, Function> loadFunctionSettingMap(File file) {

        Map<String, Function> functionSettingMap = new HashMap<>();
        FileConfiguration yaml = YamlConfiguration.loadConfiguration(file);

        for (String key : yaml.getKeys(false)) {
            // A key whose value is not a string falls back to "[]".
            String functionStr = yaml.getString(key, "[]");
            functionStr = Strings.colors(functionStr);
            Function function;
            // The type is chosen by a substring test: any text containing "return" becomes
            // RETURNING and keeps its key. Newlines are removed in both cases, so multi-line
            // scripts run as a single line.
            if (functionStr.contains("return")) function =  new Function(FunctionType.RETURNING, key, functionStr.replaceAll("\n", ""));
            else function =  new Function(FunctionType.VOID, functionStr.replaceAll("\n", ""));
            functionSettingMap.put(key, function);
            Logger.log(Strings.replace("&1\u2551 &3载入&b公共方法&3配置 >> &7[&6{0}&7]", key));
        }
        return functionSettingMap;
    }

    public Map<String, Function> getFunctionSettingMap() {return functionSettingMap;}
}
