/*
 * Checks whether a named plugin is installed and whether its version fits a compatibility string,
 * logging one colored line for each of the three outcomes: missing, compatible or incompatible. A
 * PluginHook is built with the name and the version spec, and load() must run before isEnable() or
 * getVersionInto10() mean anything. Until then, enable is false and versionInto10 is 0. load()
 * returns the same object, so construction and loading can be chained.
 */
package pers.floret.gemcraft.util.hooks.hook;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

import pers.floret.gemcraft.util.Logger;
import pers.floret.gemcraft.util.Strings;

/**
 * 插件加载器
 */
public final class PluginHook {

    // 插件名
    private final String name;
    // 兼容的插件版本
    private final String versions;
    // 是否已加载
    private boolean enable = false;
    // 插件版本
    private double versionInto10;

    /**
     * Only stores the name and spec; nothing is looked up until load() runs.
     */
    public PluginHook(String name, String versions) {
        this.name = name;
        this.versions = versions;
    }

    /**
     * 加载插件
     */
    public PluginHook load() {
        PluginManager manager = Bukkit.getPluginManager();
        Plugin plugin = manager.getPlugin(name);
        // The local flag is assigned to the field once at the end, so calling load() again when
        // the plugin is now missing or incompatible resets enable to false.
        boolean enable = false;
        if (plugin == null) {
            Logger.log(Strings.replace(
                    "§1║  §f>> &3{0} &f[&8已跳过兼容&f]", name));
        } else {
            String version = plugin.getDescription().getVersion();
            // Converted before the compatibility test, so the numeric version is kept even when
            // the version is rejected; when the plugin is missing, the previous value stays.
            versionInto10 = VersionUtil.toVersionInto10(version);
            if (VersionUtil.isCompatible(version, versions)) {
                Logger.log(Strings.replace(
                        "§1║  §f>> &3{0} &6- {1} &f[&a已成功兼容&f]", name, version));
                enable = true;
            } else {
                Logger.log(Strings.replace(
                        "§1║  §f>> &3{0} &6- {1} &f[&c版本不兼容&f]", name, version));
            }
        }
        this.enable = enable;
        return this;
    }

    /**
     * 返回插件是否加载完成
     */
    public boolean isEnable() {
        return enable;
    }

    /**
     * 将版本号转成正常数字
     */
    public double getVersionInto10() {
        return versionInto10;
    }
}
