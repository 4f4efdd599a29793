/*
 * Caches the PlayerPoints API at setup when its hook is enabled, then gives, takes or reads points
 * by player UUID. Without the cached API, changes do nothing and reads return 0.
 */
package pers.floret.gemcraft.util.hooks;

import java.util.Objects;

import org.black_ixx.playerpoints.PlayerPoints;
import org.black_ixx.playerpoints.PlayerPointsAPI;
import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.util.hooks.hook.HookHelper;

public final class PointsHelper {
    /**
     * Null until setup runs with the hook enabled; all three operations check it.
     */
    private static PlayerPointsAPI api;

    public static void setup() {
        if (HookHelper.pointsHook.isEnable()) {
            PlayerPoints playerPoints = JavaPlugin.getPlugin(PlayerPoints.class);
            api = playerPoints.getAPI();
        }
    }

    public static void addPoints(@NotNull OfflinePlayer player, int points) {
        if (Objects.nonNull(api)) {
            api.give(player.getUniqueId(), points);
        }
    }

    public static void takePoints(@NotNull OfflinePlayer player, int points) {
        if (Objects.nonNull(api)) {
            api.take(player.getUniqueId(), points);
        }
    }

    public static int getPoints(@NotNull OfflinePlayer player) {
        // A missing API reads as 0, the same as a real zero balance.
        return Objects.nonNull(api) ? api.look(player.getUniqueId()) : 0;
    }
}
