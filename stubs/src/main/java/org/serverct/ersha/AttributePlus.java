// Stand-in for AttributePlus's plug-in class org.serverct.ersha.AttributePlus (2.x and 3.x APIs side by side), so GemCraft can run without the real plug-in.
package org.serverct.ersha;

import org.bukkit.plugin.java.JavaPlugin;

public class AttributePlus extends JavaPlugin {
    private static AttributePlus instance;

    public AttributePlus() {
    }

    @Override
    public void onEnable() {
        instance = this;
    }
}
