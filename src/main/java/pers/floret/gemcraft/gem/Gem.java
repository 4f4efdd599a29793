/*
 * Builds a fixed gem definition from one configuration section. It holds colour-translated display
 * strings, compiled absorb, remove and upgrade probability scripts, a base item, auto-update
 * settings and named script functions. Functions are classed as returning or void by whether their
 * text contains "return". A hash of the whole section is kept so that items stamped with a
 * different hash can be detected as needing an update.
 */
package pers.floret.gemcraft.gem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.script.CompiledScript;

import lombok.Getter;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.manager.ScriptManager;
import pers.floret.gemcraft.script.function.Function;
import pers.floret.gemcraft.script.function.FunctionType;
import pers.floret.gemcraft.util.Strings;
import pers.floret.gemcraft.util.nms.ItemUtils;
import pers.floret.gemcraft.util.nms.NBTUtils;

@Getter
public class Gem {
    private final String hole;
    private final boolean isGem;
    private final String level;
    private final long maxLevel;
    private final ConcurrentHashMap<String, Function> functionMap;
    /* 升级进阶 */
    private final List<String> needItems;
    private final CompiledScript absorbProb;
    private final CompiledScript removeProb;
    private final CompiledScript upgradeProb;

    /* 物品lore */
    private final List<String> attributes;
    /* 物品基础样式 */
    private final ItemStack originItem;
    /* 自动更新 */
    private final boolean updateEnable;
    private final String updateLocked;
    /* 闪光color */
    private final String glowColor;
    /* 更新校验 */
    private final int updateHashcode;

    /**
     * Missing keys fall back to the defaults given. A missing level yields null and a missing
     * maxLevel yields 0, from Bukkit's section getters.
     */
    public Gem(ConfigurationSection section) {
        this.hole = Strings.colors(section.getString("hole", "[]"));
        this.isGem = section.getBoolean("isGem", false);
        this.level = section.getString("level");
        this.maxLevel = section.getLong("maxLevel");
        this.needItems = section.getStringList("needItems");

        ScriptManager scriptManager = GemCraft.getIns().getScriptManager();
        // Each probability script is compiled once here, so later checks can evaluate it without
        // parsing again.
        this.absorbProb = scriptManager.compile(section.getString("absorbProb", ""));
        this.removeProb = scriptManager.compile(section.getString("removeProb", ""));
        this.upgradeProb = scriptManager.compile(section.getString("upgradeProb", ""));

        // The attribute lines are copied into a new list, then each line is colour-translated in
        // place.
        this.attributes = new ArrayList<>(section.getStringList("attributes"));
        // -colors
        attributes.replaceAll(Strings::colors);

        ConfigurationSection itemSection = section.getConfigurationSection("item");
        this.originItem = ItemUtils.newItem(itemSection);

        ConfigurationSection autoUpdateSection = section.getConfigurationSection("autoUpdate");
        boolean updateEnable = false;
        String updateLocked = "";
        // Without an autoUpdate section, updating is off and the locked string is empty. With one,
        // a missing locked key gives null.
        if(autoUpdateSection != null) {
            updateEnable = autoUpdateSection.getBoolean("enable");
            updateLocked = autoUpdateSection.getString("locked");
        }
        this.updateEnable = updateEnable;
        this.updateLocked = updateLocked;

        // 读取所有functions
        this.functionMap = new ConcurrentHashMap<>();
        ConfigurationSection functions = section.getConfigurationSection("functions");
        if(functions != null) {
            for (String functionsKey : functions.getKeys(false)) {
                String functionStr = functions.getString(functionsKey, "[]");
                functionStr = Strings.colors(functionStr);
                Function function;
                // TODO: 直接指定type
                if (functionStr.contains("return")) {
                    // Newlines are removed so a multi-line YAML block becomes one line; for
                    // example, "x = 1;\nreturn x;" becomes "x = 1;return x;".
                    function = new Function(FunctionType.RETURNING, functionsKey, functionStr.replaceAll("\n", ""));
                }else {
                    function = new Function(FunctionType.VOID, functionStr.replaceAll("\n", ""));
                }
                this.functionMap.put(functionsKey, function);
            }
        }
        // -更新设置
        this.glowColor = section.getString("glowColor", "");
        // The hash covers every nested key and value. Any change in the section, including keys
        // this class does not read, gives a new hash and so flags existing items.
        this.updateHashcode = section.getValues(true).toString().hashCode();
    }

    /**
     * True when the item's gem_hashcode differs from this definition's hash or the key is absent,
     * so items made before the section changed count as needing an update.
     */
    public boolean isUpdateItem(@NotNull ItemStack item) {
        return NBTUtils.getInt(item, "gem_hashcode") != updateHashcode || !NBTUtils.hasKey(item, "gem_hashcode");
    }
}
