// Stand-in for AttributeSystem 2.x's plug-in class com.skillw.attsystem.AttributeSystem, so GemCraft can run without the real plug-in.
package com.skillw.attsystem;

import org.bukkit.plugin.java.JavaPlugin;

public class AttributeSystem extends JavaPlugin {
    private static AttributeSystem instance;

    public AttributeSystem() {
    }

    @Override
    public void onEnable() {
        instance = this;
    }
}
