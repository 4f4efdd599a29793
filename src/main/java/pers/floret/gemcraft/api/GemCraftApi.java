/*
 * Builds gem items from loaded gem settings and writes new gem templates. generateGem looks up the
 * Gem, clones its origin item, computes a level, fills a binding map with the level, caller
 * variables, the item and the sender, and runs the gem's generate function over it. It then
 * substitutes {name} placeholders into name, lore and attributes and stores key, config hash,
 * variables, level and attributes as NBT. The stored gem_var_data list is what getMetadataColor
 * reads back to fill placeholders in a gem's glow colour. saveItem creates a YAML template for an
 * item, registers it in the GemManager at once and saves it under the data folder's gem directory.
 */
package pers.floret.gemcraft.api;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.script.Bindings;
import javax.script.SimpleBindings;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.command.TabComplete;
import pers.floret.gemcraft.gem.Gem;
import pers.floret.gemcraft.language.ItemTranslate;
import pers.floret.gemcraft.manager.ConfigManager;
import pers.floret.gemcraft.manager.GemManager;
import pers.floret.gemcraft.script.function.Function;
import pers.floret.gemcraft.util.NumberUtils;
import pers.floret.gemcraft.util.Strings;
import pers.floret.gemcraft.util.nms.ItemUtils;
import pers.floret.gemcraft.util.nms.NBTUtils;

public class GemCraftApi {
    /**
     * Key of the entry in the gem's function map that generateGem runs on every build.
     */
    private static final String FUNCTION_NAME = "generate";
    /**
     * Returned unchanged, never cloned, whenever generateGem gets an unknown gem key, so every
     * such caller receives this same instance.
     */
    private final ItemStack defaultItem = new ItemStack(Material.PAPER);

    // 初始化
    public GemCraftApi() {
        // Gives the fallback paper item its fixed name and lore once, when the API is created.
        ItemMeta meta = this.defaultItem.getItemMeta();
        meta.setDisplayName("§f☨ 插件防报错 §f☨");
        List<String> lores = new ArrayList<>(Arrays.asList("\u00a78\u271e\u00a78\u00a7m\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u00a77\u300e\u00a7e\u63cf\u8ff0\u4fe1\u606f\u00a77\u300f\u00a78\u00a7m\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u00a78\u271e", "", "   §3◾ §f防报错物品-用来防止插件报错", "   §3◾ §f当你拿到这个物品的时候就证明", "   §3◾ §f你的§6GemCraft物品库§f里没有这个物品", "   §3◾ §f请修改你的配置物品", "", "\u00a78\u271e\u00a78\u00a7m\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u00a77\u300e\u00a7e\u63cf\u8ff0\u4fe1\u606f\u00a77\u300f\u00a78\u00a7m\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u2015\u00a78\u271e"));
        meta.setLore(lores);
        this.defaultItem.setItemMeta(meta);
    }

    // 控制台调试信息
    private void debug(String msg) {
        // 判断是否是Debug模式
        if (ConfigManager.getIns().isDebug()) {
            // Printed to standard output only in debug mode; otherwise the timing messages cost
            // just their string building.
            System.out.println(msg);
        }
    }

    /**
     * Parses the string form of caller variables into bindings and delegates; a malformed string
     * throws before any gem lookup.
     */
    public ItemStack generateGem(Player player, String gemKey, @NotNull String varData) {
        Bindings varBindings = new SimpleBindings();
        getVarBindings(varData, varBindings);
        return generateGem(player, gemKey, varBindings);
    }

    /**
     * Parses "k=v<->k=v" pairs after colour codes are translated. Only the text before the first
     * '=' and up to the second is kept: "a=1=2" yields a -> "1". Text without '=' throws the
     * format error, and values are always strings.
     */
    public void getVarBindings(@NotNull String varData, Bindings varBindings) {
        // 注入预设变量
        varData = Strings.colors(varData); // 替换颜色字符
        // Example: "a=1<->b=2" splits into two parts and binds a -> "1" and b -> "2"; a lone "a=1"
        // has no separator and takes the else branch.
        String[] split = varData.split("<->");
        if (split.length > 1) {
            for (String s : split) {
                if (!s.contains("=")) {
                    throw new RuntimeException("[!] 自定义变量格式错误.");
                }
                String key = s.split("=")[0];
                Object v = s.split("=")[1];
                varBindings.put(key, v);
            }
        } else {
            if (!varData.contains("=")) {
                throw new RuntimeException("[!] 自定义变量格式错误.");
            }
            varBindings.put(varData.split("=")[0], varData.split("=")[1]);
        }
    }

    // 生成宝石物品
    public ItemStack generateGem(Player player, String gemKey) {
        // Delegates with an empty set of caller variables.
        return generateGem(player, gemKey, new SimpleBindings());
    }

    public ItemStack generateGem(Player player, String gemKey, Bindings bindings) {
        // Start time of the whole build, reported in microseconds in debug mode.
        long start = System.nanoTime();
        Map<String, Gem> gemSettingMap = GemCraft.getIns().getGemManager().getGems();
        Gem gemSetting = gemSettingMap.get(gemKey); // 获取宝石配置
        if (gemSetting == null) return this.defaultItem;
        // Cloned so the script and the placeholder steps below never modify the gem's template
        // item.
        ItemStack gemItem = gemSetting.getOriginItem().clone(); // 构建出一个初始物品
        // 构建物品
        Function generate = gemSetting.getFunctionMap().get(FUNCTION_NAME); // 获取生成函数
        // A fresh map separate from the caller's bindings, so the level is set first and the
        // caller's entries are copied over it afterwards.
        Bindings varBindings = new SimpleBindings();
        // The level is computed only when the gem configures one; otherwise no gemLevel binding is
        // created here.
        if (!varBindings.containsKey("level") && Strings.nonEmpty(gemSetting.getLevel())) { // 不存在指定的等级
            String level = gemSetting.getLevel(); // 获取宝石等级
            String[] split = level.split("-");
            long gemLevel; // 初始化宝石等级
            // 生成几级宝石
            if (split.length > 1) { // 随机等级
                long min = NumberUtils.toLong(split[0]); // 最小值
                long max = NumberUtils.toLong(split[1]); // 最大值
                // Range "1-100" yields a whole number from 1 to 100, both included.
                gemLevel = (long) (min+((max - min + 1)*new Random().nextDouble()));
            } else {
                // A single value is used as is: "5" gives level 5.
                gemLevel = NumberUtils.toLong(level);
            }
            varBindings.put("gemLevel", gemLevel); // 注入等级
        }
        // 注入预定义变量
        varBindings.putAll(bindings);
        varBindings.put("gemItem", gemItem); // 定义物品
        varBindings.put("sender", player != null ? player.getName() : "null"); // 制作者
        // The function may alter or replace the bound item; the result is read back below.
        generate.run(varBindings); // 执行函数
        // Anything other than an ItemStack left under gemItem is ignored and the clone is kept.
        if (varBindings.get("gemItem") instanceof ItemStack) {
            gemItem = (ItemStack) varBindings.get("gemItem"); // 获取执行后的物品
        }
        // 构建物品信息
        ItemMeta meta = ItemUtils.getItemMeta(gemItem);
        String displayName = meta.getDisplayName(); // 获取显示物品名
        // 注入新字符串
        List<String> lore = meta.hasLore() ? new ArrayList<>(meta.getLore()) : new ArrayList<>();
        List<String> attributes = new ArrayList<>(gemSetting.getAttributes());
        // 遍历所有变量进行注入
        for (Map.Entry<String, Object> entry : varBindings.entrySet()) {
            String key = "{" + entry.getKey() + "}";
            String value = entry.getValue().toString();
            // 注入物品数据
            displayName = displayName.replace(key, value); // 注入显示物品名
            lore.replaceAll(r -> r.replace(key, value)); // 注入新描述数据
            attributes.replaceAll(r -> r.replace(key, value)); // 能力
        }
        // 注入属性描述
        int index = lore.indexOf("{attributes}");
        if (index != -1) {
            lore.remove(index);
            lore.addAll(index, attributes);
        }
        // 注入物品设置
        meta.setDisplayName(displayName);
        meta.setLore(lore);
        gemItem.setItemMeta(meta);
        // 注入NBT数据
        long s = System.nanoTime();
        // gem_key is what getMetadataColor reads to find the setting again; gem_hashcode records
        // the setting's update hash at build time.
        NBTUtils.setString(gemItem, "gem_key", gemKey); // 宝石键
        NBTUtils.setString(gemItem, "gem_hashcode", gemSetting.getUpdateHashcode()); // 宝石配置Hashcode
        // Every binding, including gemItem and sender, is stored as one "key=value" string.
        NBTUtils.setStringList(gemItem, "gem_var_data", bindingsToList(varBindings)); // 宝石自定义变量数据
        if (gemSetting.isGem()) { // 只有宝石才注入此数据
            // Non-gem items get no level or attributes tags.
            NBTUtils.setString(gemItem, "gem_level", varBindings.get("gemLevel")); // 宝石等级
            NBTUtils.setStringList(gemItem, "attributes", attributes); // 能力
        }
        long ed = System.nanoTime();
        // Nanosecond differences divided by 1000 give the microseconds shown.
        debug(Strings.colors("设置NBT耗时: &b" + ((ed-s)/1000) + "us"));
        // 返回
        long end = System.nanoTime();
        debug(Strings.colors("构建宝石物品" + gemKey + " 耗时: &b" + ((end-start)/1000) + "us"));
        return gemItem;
    }

    @NotNull
    private List<String> bindingsToList(@NotNull Bindings varBindings) {
        // Example: gemLevel -> 7 becomes "gemLevel=7"; getMetadataColor splits these at the first
        // '=' to read them back.
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, Object> entry : varBindings.entrySet()) {
            String key = entry.getKey(); // 变量键（标记名）
            String value = entry.getValue().toString(); // 变量值字符串
            list.add(key + "=" + value); // 写入字符串
        }
        return list;
    }

    public void saveItem(String key, ItemStack item) {
        // Defaults to saving as a gem, which adds the hole, level, probability, needed items and
        // absorb/remove function entries.
        saveItem(key, item, true);
    }
    // 保存宝石
    public void saveItem(String key, ItemStack item, boolean isGem) {
        String displayName = ItemTranslate.getIns().getDisplayName(item);
        ItemMeta itemMeta = ItemUtils.getItemMeta(item);
        List<String> lore = itemMeta.hasLore() ? new ArrayList<>(itemMeta.getLore()) : new ArrayList<>();
        // The file is gem/<key>.yml in the data folder and the template sits under a top-level
        // section named key; an existing file for the same key is overwritten on save.
        File file = new File(GemCraft.getIns().getDataFolder()+"/gem/", key+".yml");
        FileConfiguration yaml = new YamlConfiguration();
        ConfigurationSection section = yaml.createSection(key);
        if (isGem) {
            // Takes the name of the first configured hole type; this throws if the holes list is empty.
            section.set("isGem", true);
            section.set("hole", ConfigManager.getIns().getHoles().get(0).split(" ")[0]);
            // Defaults: random level from 1 to 100, max level 100, and 100 for each probability
            // below.
            section.set("level", "1-100");
            section.set("maxLevel", "100");
        }
        ConfigurationSection functions = section.createSection("functions");
        // Functions and list fields start as the literal string "[]", not as empty YAML lists.
        functions.set("generate", "[]");
        if (isGem) {
            functions.set("absorbBefore", "[]");
            functions.set("absorbSuccessful", "[]");
            functions.set("removeBefore", "[]");
            functions.set("removeSuccessful", "[]");
            section.set("needItems", "[]");
            section.set("absorbProb", "100");
            section.set("removeProb", "100");
            section.set("upgradeProb", "100");
        }
        section.set("attributes", "[]");
        ConfigurationSection itemSection = section.createSection("item");
        itemSection.set("type", item.getType().name());
        // Legacy data byte of the item's MaterialData.
        itemSection.set("data", item.getData().getData());
        itemSection.set("name", displayName);
        itemSection.set("lore", lore);
        itemSection.set("hide", "[]");
        itemSection.set("enchantments", "[]");
        ConfigurationSection autoUpdate = section.createSection("autoUpdate");
        autoUpdate.set("enable", false);
        autoUpdate.set("locked", "");
        // The Gem is built from the in-memory section and registered before the file is written,
        // replacing any gem with the same key, so it stays registered even if saving throws.
        Gem gem = new Gem(section);
        GemCraft.getIns().getGemManager().getGems().put(key, gem);
        TabComplete.refresh(); // 刷新补全数据
        try {
            yaml.save(file);
        } catch (IOException e) {
            // Rethrows the IO failure unchecked to the caller.
            throw new RuntimeException(e);
        }
    }

    // 获取变量中的颜色
    @Nullable
    public String getMetadataColor(@NotNull Item item) {
        // Reads the tags generateGem wrote, from the stack of a dropped item entity.
        String gemKey = NBTUtils.getString(item.getItemStack(), "gem_key"); // 获取宝石Key
        List<String> varData = NBTUtils.getStringList(item.getItemStack(), "gem_var_data");
        // 获取宝石实例
        GemManager gemSM = GemCraft.getIns().getGemManager();
        Gem gemSetting = gemKey == null ? null : gemSM.getGems().get(gemKey); // a non-gem has no gem_key
        if (gemSetting != null) {
            String glowColor = gemSetting.getGlowColor();
            if (Strings.nonEmpty(glowColor)) {
                // Replaces {key} placeholders in the glow colour with stored variable values. Only
                // the first '=' splits, so "k=" gives an empty value and "k=a=b" gives "a=b".
                for (String varDatum : varData) {
                    String key = varDatum.split("=", 2)[0];
                    String val = varDatum.split("=", 2)[1];
                    glowColor = glowColor.replace("{"+key+"}", val);
                }
                // Example: glow colour "{c}" with stored "c=RED" returns "RED"; a placeholder with
                // no stored variable stays as written.
                return glowColor;
            }
        }
        // Null when the item has no gem key, the key is unknown, or the gem has no glow colour.
        return null;
    }

}
