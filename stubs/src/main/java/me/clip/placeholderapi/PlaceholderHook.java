// Stand-in for PlaceholderAPI's me.clip.placeholderapi.PlaceholderHook, so GemCraft can run without the real plug-in.
package me.clip.placeholderapi;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public abstract class PlaceholderHook {

    /** The value of a placeholder's params, or null when unknown; by default asks onPlaceholderRequest with the online player. */
    public String onRequest(OfflinePlayer player, String params) {
        return onPlaceholderRequest(player instanceof Player ? (Player) player : null, params);
    }

    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }
}
