/*
 * Holds the plugin's main settings read from config.yml as a single shared instance. load() copies
 * the bundled default file when none exists, reads every field, and then reloads Message and
 * ItemTranslate. The hole-format getters fill the %hole% and %gem_name% placeholders into their
 * templates and colour the result through Strings.colors. The no-argument getters return the raw
 * templates.
 */
package pers.floret.gemcraft.manager;

import java.io.File;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.language.ItemTranslate;
import pers.floret.gemcraft.language.Message;
import pers.floret.gemcraft.util.Strings;

public class ConfigManager {

    /**
     * Created eagerly. Every field stays null or false until load() runs.
     */
    private static final ConfigManager ins = new ConfigManager();

    private ConfigManager() {}

    private String prefix;
    private boolean debug;
    private String absorbProbAddLore;
    private String removeProbAddLore;
    private String upgradeProbAddLore;

    private String upgradeLore;
    private String formatLocked;
    private String formatEmpty;
    private String formatAbsorb;
    private String randomHole;

    private List<String> dragonCoreSlot;
    private List<String> holes;
    private boolean cancelBackGem;

    /**
     * Fills the hole into the empty-slot template and then colours it. For example, the template
     * "&7[%hole%]" with hole "Fire" gives "&7[Fire]" before colouring.
     */
    public String getFormatEmpty(@NotNull String hole) {return Strings.colors(this.formatEmpty.replace("%hole%", hole));}

    public String getFormatAbsorb(@NotNull String hole, String displayName) {
        // Replaces %hole% first and then %gem_name%, and only colours the text after both
        // replacements.
        return Strings.colors(this.formatAbsorb.replace("%hole%", hole).replace("%gem_name%", displayName));
    }

    public String getFormatLocked(@NotNull String hole) {return Strings.colors(this.formatLocked.replace("%hole%", hole));}

    public void load() {

        File file = new File(GemCraft.getIns().getDataFolder(), "config.yml");
        // Copies the bundled config only when the file is missing. The false argument keeps an
        // existing file from being overwritten.
        if (!file.exists()) GemCraft.getIns().saveResource("config.yml", false);

        FileConfiguration yaml = YamlConfiguration.loadConfiguration(file);
        // With no msgPrefix key, the prefix is built from the plugin's own name.
        this.prefix = yaml.getString("msgPrefix", "&d[&f" + GemCraft.getIns().getName() + "&d]");
        this.debug = yaml.getBoolean("debug", false);
        // Keys read without a default return null when absent from the file, while getStringList
        // returns an empty list instead.
        this.absorbProbAddLore = yaml.getString("absorbProbAddLore");
        this.removeProbAddLore = yaml.getString("removeProbAddLore");
        this.upgradeProbAddLore = yaml.getString("upgradeProbAddLore");

        this.upgradeLore = yaml.getString("upgradeLore");
        this.formatLocked = yaml.getString("format.locked");
        this.formatEmpty = yaml.getString("format.empty");
        this.formatAbsorb = yaml.getString("format.absorb");

        this.dragonCoreSlot = yaml.getStringList("dragonCoreSlot");
        this.cancelBackGem = yaml.getBoolean("cancelBackGem", false);
        this.holes = yaml.getStringList("holes");
        this.randomHole = yaml.getString("randomHole");

        // Reloading the config also reloads messages and item translations, after all the fields
        // above have been assigned.
        Message.getIns().load();
        ItemTranslate.getIns().load();
    }

    public String getPrefix() {return prefix;}
    public boolean isDebug() {return debug;}
    public String getAbsorbProbAddLore() {return absorbProbAddLore;}
    public String getRemoveProbAddLore() {return removeProbAddLore;}
    public String getUpgradeProbAddLore() {return upgradeProbAddLore;}
    public String getUpgradeLore() {return upgradeLore;}
    /**
     * These return templates that still contain their placeholders and colour codes, unlike the
     * overloads taking a hole.
     */
    public String getFormatLocked() {return formatLocked;}
    public String getFormatEmpty() {return formatEmpty;}
    public String getFormatAbsorb() {return formatAbsorb;}
    public String getRandomHole() {return randomHole;}
    public List<String> getDragonCoreSlot() {return dragonCoreSlot;}
    public List<String> getHoles() {return holes;}
    public boolean isCancelBackGem() {return cancelBackGem;}
    public static ConfigManager getIns() {return ins;}
}
