/*
 * Registers a PlaceholderAPI expansion for this plugin when its hook is enabled. The expansion
 * reports the plugin's own version and name, and answers no placeholder under its identifier.
 */
package pers.floret.gemcraft.util.hooks;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.util.hooks.hook.HookHelper;

public class PapiHelper extends PlaceholderExpansion {

    /**
     * Does nothing when the hook is disabled; each call registers a new instance.
     */
    public static void setup() {
        if (HookHelper.papiHook.isEnable()) {
            new PapiHelper().register();
        }
    }

    @NotNull
    @Override
    public String getAuthor() {
        return "SampleAuthor";
    }

    @NotNull
    @Override
    public String getIdentifier() {
        return "marketplace";
    }

    @NotNull
    @Override
    public String getVersion() {
        return GemCraft.getIns().getDescription().getVersion();
    }

    @Override
    public String getRequiredPlugin() {
        return GemCraft.getIns().getDescription().getName();
    }

    @Override
    public boolean canRegister() {
        // getRequiredPlugin names this plugin itself, so the check passes whenever it is loaded.
        return Bukkit.getPluginManager().getPlugin(getRequiredPlugin()) != null;
    }

    /**
     * PlaceholderAPI treats null as an unknown placeholder.
     */
    @Override
    public String onPlaceholderRequest(Player player, @NotNull String identifier) {
        return null;
    }
}
