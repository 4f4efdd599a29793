// Stand-in for MythicMobs 4.x's io.lumine.xikage.mythicmobs.items.ItemManager (items read from Items/*.yml), so GemCraft can run without the real plug-in.
package io.lumine.xikage.mythicmobs.items;

import io.lumine.xikage.mythicmobs.MythicMobs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemManager {
    private final Map<String, ItemStack> items = new ConcurrentHashMap<>();

    public void load(List<File> files) {
        items.clear();
        for (File file : files) {
            YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
            for (String name : yaml.getKeys(false)) {
                ConfigurationSection section = yaml.getConfigurationSection(name);
                if (section == null) continue;
                // Only Id (else Type, else STONE), Amount, Data, Display and Lore are read in this
                // stub; MythicMobs items also take keys such as Enchantments and Options.
                String id = section.getString("Id", section.getString("Type", "STONE"));
                Material material = Material.matchMaterial(id);
                if (material == null) {
                    MythicMobs.log("Item " + name + " has an unknown Id: " + id);
                    continue;
                }
                ItemStack item = new ItemStack(material, Math.max(1, section.getInt("Amount", 1)));
                if (section.contains("Data")) item.setDurability((short) section.getInt("Data"));
                ItemMeta meta = item.getItemMeta();
                if (section.contains("Display")) meta.setDisplayName(color(section.getString("Display")));
                List<String> lore = new ArrayList<>();
                for (String line : section.getStringList("Lore")) lore.add(color(line));
                if (!lore.isEmpty()) meta.setLore(lore);
                item.setItemMeta(meta);
                items.put(name, item);
            }
        }
    }

    private static String color(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }

    /** A new copy of the named item, or null when no item has that name. */
    public ItemStack getItemStack(String name) {
        ItemStack item = items.get(name);
        return item == null ? null : item.clone();
    }

    public Set<String> getItemNames() {
        return new TreeSet<>(items.keySet());
    }
}
