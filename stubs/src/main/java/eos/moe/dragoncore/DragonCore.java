// Stand-in for DragonCore's plug-in class eos.moe.dragoncore.DragonCore, so GemCraft can run without the real plug-in.
package eos.moe.dragoncore;

import org.bukkit.plugin.java.JavaPlugin;

public class DragonCore extends JavaPlugin {
    private static DragonCore instance;

    public DragonCore() {
    }

    @Override
    public void onEnable() {
        instance = this;
    }
}
