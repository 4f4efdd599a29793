// Stand-in for MythicMobs 4.x's plug-in class io.lumine.xikage.mythicmobs.MythicMobs, so GemCraft can run without the real plug-in.
package io.lumine.xikage.mythicmobs;

import io.lumine.xikage.mythicmobs.api.bukkit.BukkitAPIHelper;
import io.lumine.xikage.mythicmobs.items.ItemManager;
import io.lumine.xikage.mythicmobs.mobs.MobManager;
import io.lumine.xikage.mythicmobs.skills.SkillManager;
import io.lumine.xikage.mythicmobs.skills.variables.VariableManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class MythicMobs extends JavaPlugin {
    private static MythicMobs plugin;
    private ItemManager itemManager;
    private MobManager mobManager;
    private SkillManager skillManager;
    private VariableManager variableManager;
    private BukkitAPIHelper apiHelper;

    public MythicMobs() {
    }

    public static MythicMobs inst() {
        return plugin;
    }

    @Override
    public void onEnable() {
        plugin = this;
        itemManager = new ItemManager();
        mobManager = new MobManager();
        skillManager = new SkillManager();
        variableManager = new VariableManager();
        apiHelper = new BukkitAPIHelper();
        reload();
        Bukkit.getPluginManager().registerEvents(mobManager, this);
    }

    /** Stand-in extra: (re)reads Mobs/, Items/ and Skills/ (every *.yml below them) from the data folder. */
    public void reload() {
        itemManager.load(yamlFiles("Items"));
        mobManager.load(yamlFiles("Mobs"));
        skillManager.load(yamlFiles("Skills"));
        log("Loaded " + mobManager.getMobNames().size() + " mobs, " + itemManager.getItemNames().size()
                + " items, " + skillManager.getSkillNames().size() + " skills.");
    }

    private List<File> yamlFiles(String folder) {
        File dir = new File(getDataFolder(), folder);
        dir.mkdirs();
        try (Stream<Path> walk = Files.walk(dir.toPath())) {
            return walk.filter(p -> p.toString().endsWith(".yml")).sorted().map(Path::toFile).collect(Collectors.toList());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Writes a line to the server console, prefixed with the plug-in name. */
    public static void log(String line) {
        Bukkit.getConsoleSender().sendMessage("[MythicMobs] " + line);
    }

    public ItemManager getItemManager() {
        return itemManager;
    }

    public MobManager getMobManager() {
        return mobManager;
    }

    public SkillManager getSkillManager() {
        return skillManager;
    }

    public VariableManager getVariableManager() {
        return variableManager;
    }

    public BukkitAPIHelper getAPIHelper() {
        return apiHelper;
    }
}
