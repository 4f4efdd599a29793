// Stand-in for PlaceholderAPI's plug-in class me.clip.placeholderapi.PlaceholderAPIPlugin, so GemCraft can run without the real plug-in.
package me.clip.placeholderapi;

import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPIPlugin extends JavaPlugin {
    private static PlaceholderAPIPlugin instance;

    public PlaceholderAPIPlugin() {
    }

    @Override
    public void onEnable() {
        // Kept with no getter, unlike PlaceholderAPI's getInstance.
        instance = this;
    }
}
