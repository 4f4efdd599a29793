// Stand-in for SX-Attribute 2.0.1's github.saukiya.sxattribute.api.SXAttributeAPI, so GemCraft can run without the real plug-in.
package github.saukiya.sxattribute.api;

import github.saukiya.sxattribute.SXAttribute;
import github.saukiya.sxattribute.data.attribute.SXAttributeData;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Keeps, per entity, the data each API user (a class) gave it; updating an entity sums them into
 * its current data. Items come from Item/*.yml in the data folder (Name, ID, Lore).
 */
public class SXAttributeAPI {
    protected final SXAttribute plugin;
    protected final Map<UUID, Map<Class<?>, SXAttributeData>> apiData = new ConcurrentHashMap<>();
    protected final Map<UUID, SXAttributeData> entityData = new ConcurrentHashMap<>();
    protected final Map<UUID, AtomicInteger> updates = new ConcurrentHashMap<>();
    protected final Map<String, ItemStack> items = new ConcurrentHashMap<>();

    public SXAttributeAPI(SXAttribute plugin) {
        this.plugin = plugin;
    }

    /** A copy of the named item of the item library, or null. */
    public ItemStack getItem(String itemName, Player player) {
        ItemStack item = items.get(itemName);
        return item == null ? null : item.clone();
    }

    public void setEntityAPIData(Class<?> c, UUID uuid, SXAttributeData attributeData) {
        apiData.computeIfAbsent(uuid, u -> new ConcurrentHashMap<>()).put(c, attributeData);
    }

    public SXAttributeData removeEntityAPIData(Class<?> c, UUID uuid) {
        Map<Class<?>, SXAttributeData> map = apiData.get(uuid);
        return map == null ? null : map.remove(c);
    }

    /** Recalculates the entity's data from every API user's data. */
    public void updateStats(LivingEntity entity) {
        SXAttributeData total = new SXAttributeData();
        apiData.getOrDefault(entity.getUniqueId(), new ConcurrentHashMap<>()).values().forEach(total::add);
        entityData.put(entity.getUniqueId(), total);
        updates.computeIfAbsent(entity.getUniqueId(), u -> new AtomicInteger()).incrementAndGet();
    }

    /** Stand-in extra (a real API method): the data an API user set on the entity, or null. */
    public SXAttributeData getEntityAPIData(Class<?> c, UUID uuid) {
        Map<Class<?>, SXAttributeData> map = apiData.get(uuid);
        return map == null ? null : map.get(c);
    }

    /** Reads the item library (every *.yml under Item/ in the data folder). */
    public void loadItems() {
        items.clear();
        File dir = new File(plugin.getDataFolder(), "Item");
        dir.mkdirs();
        List<File> files;
        try (Stream<Path> walk = Files.walk(dir.toPath())) {
            files = walk.filter(p -> p.toString().endsWith(".yml")).sorted().map(Path::toFile).collect(Collectors.toList());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        for (File file : files) {
            YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
            for (String name : yaml.getKeys(false)) {
                ConfigurationSection s = yaml.getConfigurationSection(name);
                Material material = s == null ? null : Material.matchMaterial(s.getString("ID", "STONE"));
                if (material == null) continue;
                ItemStack item = new ItemStack(material);
                ItemMeta meta = item.getItemMeta();
                if (s.contains("Name")) meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', s.getString("Name")));
                List<String> lore = new ArrayList<>();
                for (String line : s.getStringList("Lore")) lore.add(ChatColor.translateAlternateColorCodes('&', line));
                if (!lore.isEmpty()) meta.setLore(lore);
                item.setItemMeta(meta);
                items.put(name, item);
            }
        }
    }
}
