// Stand-in for MythicMobs 4.x's io.lumine.xikage.mythicmobs.mobs.MythicMob (a mob type read from Mobs/*.yml), so GemCraft can run without the real plug-in.
package io.lumine.xikage.mythicmobs.mobs;

import io.lumine.xikage.mythicmobs.io.MythicConfig;

public class MythicMob {
    private final String internalName;
    private final MythicConfig config;

    public MythicMob(String internalName, MythicConfig config) {
        this.internalName = internalName;
        this.config = config;
    }

    public String getInternalName() {
        return internalName;
    }

    public MythicConfig getConfig() {
        return config;
    }

    /** The mob's Type (an entity type name), ZOMBIE when not set, as MythicMobs does. */
    public String getEntityType() {
        return config.getString("Type", "ZOMBIE");
    }

    @Override
    public String toString() {
        return "MythicMob{" + internalName + "}";
    }
}
