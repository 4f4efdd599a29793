// Stand-in for MythicMobs 4.x's io.lumine.xikage.mythicmobs.adapters.bukkit.BukkitEntity, so GemCraft can run without the real plug-in.
package io.lumine.xikage.mythicmobs.adapters.bukkit;

import io.lumine.xikage.mythicmobs.adapters.AbstractEntity;
import io.lumine.xikage.mythicmobs.adapters.AbstractLocation;

import java.util.UUID;

import org.bukkit.entity.Entity;

public class BukkitEntity implements AbstractEntity {
    private final Entity entity;

    public BukkitEntity(Entity entity) {
        this.entity = entity;
    }

    @Override
    public Entity getBukkitEntity() {
        return entity;
    }

    @Override
    public UUID getUniqueId() {
        return entity.getUniqueId();
    }

    @Override
    public String getName() {
        return entity.getName();
    }

    @Override
    public AbstractLocation getLocation() {
        return BukkitAdapter.adapt(entity.getLocation());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AbstractEntity && ((AbstractEntity) o).getUniqueId().equals(getUniqueId());
    }

    @Override
    public int hashCode() {
        return getUniqueId().hashCode();
    }
}
