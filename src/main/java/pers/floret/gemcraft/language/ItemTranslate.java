/*
 * Loads item display names from lang/item.yml in the plugin data folder, copying the bundled file
 * there when it is absent. It then resolves the name shown for an item stack. A custom name on the
 * item takes priority. Otherwise the server's translation key for the item is looked up in the
 * loaded table, and the material's enum name is used when no translation exists.
 */
package pers.floret.gemcraft.language;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.util.Strings;

public class ItemTranslate {

    private Map<String, String> itemTranslateMap;
    private static final ItemTranslate ins = new ItemTranslate();
    public static ItemTranslate getIns() {
        return ins;
    }

    public void load() {
        File file = new File(GemCraft.getIns().getDataFolder(),"lang/item.yml");
        if (!file.exists()) {
            GemCraft.getIns().saveResource("lang/item.yml", false);
        }
        itemTranslateMap = new HashMap<>();
        FileConfiguration yaml = YamlConfiguration.loadConfiguration(file);
        for (String key : yaml.getKeys(false)) {
            // Dots in YAML keys would be read as nested sections, so the file uses underscores and
            // they are turned back into dots here. For example a_b_name becomes a.b.name, which
            // matches the key built in getDisplayName.
            String translatedKey = key.replace("_", ".");
            String value = Strings.colors(yaml.getString(key));
            itemTranslateMap.put(translatedKey, value);
        }
    }

    /**
     * The table is null until load has run, so load must be called before the first lookup.
     */
    public String getDisplayName(@NotNull ItemStack itemStack) {
        // 获取ItemMeta对象，如果物品已经自定义命名就返回命名
        ItemMeta meta = itemStack.getItemMeta();
        if (meta != null && meta.hasDisplayName()) {
            return meta.getDisplayName();
        }

        // 获取物品的原始名称
        String translateKey = CraftItemStack.asNMSCopy(itemStack).a() + ".name";
        // 查找物品的翻译，如果翻译不存在返回默认值
        return itemTranslateMap.getOrDefault(translateKey, itemStack.getType().name());
    }

}
