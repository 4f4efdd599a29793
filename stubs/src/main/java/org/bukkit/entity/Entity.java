// Stand-in for Bukkit 1.12's org.bukkit.entity.Entity (interface), for running GemCraft without a server.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.metadata.Metadatable;

public interface Entity extends Metadatable, CommandSender {
    Location getLocation();
    World getWorld();
    int getEntityId();
    boolean isDead();
    boolean isValid();
    void remove();
    UUID getUniqueId();
    EntityType getType();
    String getCustomName();
    void setCustomName(String name);
}
