// Stand-in for PlayerPoints' plug-in class org.black_ixx.playerpoints.PlayerPoints, so GemCraft can run without the real plug-in.
package org.black_ixx.playerpoints;

import org.bukkit.plugin.java.JavaPlugin;

public class PlayerPoints extends JavaPlugin {
    private PlayerPointsAPI api;

    public PlayerPoints() {
    }

    @Override
    public void onEnable() {
        api = new PlayerPointsAPI(this);
    }

    public PlayerPointsAPI getAPI() {
        return api;
    }
}
