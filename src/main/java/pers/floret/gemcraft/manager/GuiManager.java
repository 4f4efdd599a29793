/*
 * Builds GUI definitions from the .yml files in the gui folder, reading top-level files and those
 * one subfolder deep. Each file is one GUI, stored under its file name without ".yml". A file
 * supplies a title, a layout string and a "slot" section whose keys are single characters. Each
 * character is mapped to an InventorySlot holding an id and an item. The resulting CustomInventory
 * objects are kept in a concurrent map that load() clears and refills.
 */
package pers.floret.gemcraft.manager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.gui.CustomInventory;
import pers.floret.gemcraft.gui.InventorySlot;
import pers.floret.gemcraft.util.nms.ItemUtils;

public class GuiManager {

    private final Map<String, CustomInventory> guiSettingMap;

    public GuiManager() {
        this.guiSettingMap = new ConcurrentHashMap<>();
    }

    public void load() {

        // Clearing first makes a reload drop GUIs whose files were deleted.
        this.guiSettingMap.clear();
        File folder = new File(GemCraft.getIns().getDataFolder(), "/gui/");
        if (!folder.exists()) {
            // The four bundled GUIs are copied only when the gui folder is missing.
            GemCraft.getIns().saveResource("gui/absorb.yml", false);
            GemCraft.getIns().saveResource("gui/remove.yml", false);
            GemCraft.getIns().saveResource("gui/unlock.yml", false);
            GemCraft.getIns().saveResource("gui/upgrade.yml", false);
        }

        File[] files = folder.listFiles();
        if (files == null) return;
        for (File mainFile : files) {
            // Only regular .yml files are parsed; any other folder is scanned one level deep.
            if (mainFile.isFile() && mainFile.getName().endsWith(".yml")) {

                this.guiSettingMap.putAll(loadGuiSettingMap(mainFile));
            } else if (mainFile.isDirectory()) {
                File[] subFiles = mainFile.listFiles();
                if (subFiles != null) {
                    for (File subFile : subFiles) {
                        if (subFile.isFile() && subFile.getName().endsWith(".yml")) {

                            this.guiSettingMap.putAll(loadGuiSettingMap(subFile));
                        }
                    }
                }
            }
        }
    }

    @NotNull
    private Map<String, CustomInventory> loadGuiSettingMap(File file) {

        Map<String, CustomInventory> guiSettingMap = new HashMap<>();
        FileConfiguration yaml = YamlConfiguration.loadConfiguration(file);

        String title = yaml.getString("title");
        // Newlines are removed, so layout rows written on separate YAML lines join into one
        // string.
        String layout = yaml.getString("layout").replaceAll("\n", "");
        ConfigurationSection slotSection = yaml.getConfigurationSection("slot");
        Map<Character, InventorySlot> slots = new HashMap<>();
        for (String key : slotSection.getKeys(false)) {
            // Only the first character of each slot key counts, so keys "A" and "Ab" both map to
            // 'A' and the later one wins.
            char c = key.charAt(0);
            ConfigurationSection node = slotSection.getConfigurationSection(key);
            String id = node.getString("id");
            // When no item can be built from the section, the slot holds AIR.
            ItemStack item = ItemUtils.newItem(node.getConfigurationSection("item")) != null
                    ? ItemUtils.newItem(node.getConfigurationSection("item")): new ItemStack(Material.AIR);
            slots.put(c, new InventorySlot(id, item));
        }
        // The GUI is registered by file name, so "absorb.yml" becomes "absorb". A GUI in a
        // subfolder with the same file name replaces the earlier one.
        guiSettingMap.put(file.getName().replace(".yml", ""), new CustomInventory(title, layout, slots));
        return guiSettingMap;
    }

    public Map<String, CustomInventory> getGuiSettingMap() {return guiSettingMap;}
}
