// Stand-in for MythicMobs 4.x's io.lumine.xikage.mythicmobs.adapters.bukkit.BukkitAdapter (Bukkit <-> MythicMobs types), so GemCraft can run without the real plug-in.
package io.lumine.xikage.mythicmobs.adapters.bukkit;

import io.lumine.xikage.mythicmobs.adapters.AbstractEntity;
import io.lumine.xikage.mythicmobs.adapters.AbstractLocation;
import io.lumine.xikage.mythicmobs.adapters.AbstractPlayer;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class BukkitAdapter {

    public static AbstractEntity adapt(Entity entity) {
        if (entity == null) return null;
        return entity instanceof Player ? new BukkitPlayer((Player) entity) : new BukkitEntity(entity);
    }

    public static AbstractPlayer adapt(Player player) {
        return player == null ? null : new BukkitPlayer(player);
    }

    /**
     * Yaw and pitch are dropped here, while MythicMobs' adapter keeps both in the location it
     * builds.
     */
    public static AbstractLocation adapt(Location location) {
        if (location == null) return null;
        String world = location.getWorld() == null ? null : location.getWorld().getName();
        return new AbstractLocation(world, location.getX(), location.getY(), location.getZ());
    }

}
