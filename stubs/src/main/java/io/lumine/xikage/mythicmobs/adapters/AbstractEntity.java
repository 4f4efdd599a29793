// Stand-in for MythicMobs 4.x's io.lumine.xikage.mythicmobs.adapters.AbstractEntity (platform-neutral entity), so GemCraft can run without the real plug-in.
package io.lumine.xikage.mythicmobs.adapters;

import java.util.UUID;

import org.bukkit.entity.Entity;

public interface AbstractEntity {
    Entity getBukkitEntity();

    UUID getUniqueId();

    String getName();

    AbstractLocation getLocation();
}
