// Stand-in for Bukkit 1.12's org.bukkit.entity.Entity (interface), for running GemCraft without a server.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.metadata.Metadatable;

public interface Entity extends Metadatable, CommandSender {
    Location getLocation();
    World getWorld();
    boolean teleport(Location location);
    boolean teleport(Entity destination);
    List<Entity> getNearbyEntities(double x, double y, double z);
    int getEntityId();
    boolean isDead();
    boolean isValid();
    void remove();
    UUID getUniqueId();
    EntityType getType();
    String getCustomName();
    void setCustomName(String name);
    boolean isCustomNameVisible();
    void setCustomNameVisible(boolean flag);
    boolean isGlowing();
    void setGlowing(boolean flag);
}
