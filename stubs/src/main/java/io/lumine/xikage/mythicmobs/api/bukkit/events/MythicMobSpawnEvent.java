// Stand-in for MythicMobs 4.x's io.lumine.xikage.mythicmobs.api.bukkit.events.MythicMobSpawnEvent, so GemCraft can run without the real plug-in.
package io.lumine.xikage.mythicmobs.api.bukkit.events;

import io.lumine.xikage.mythicmobs.mobs.ActiveMob;
import io.lumine.xikage.mythicmobs.mobs.MythicMob;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class MythicMobSpawnEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final ActiveMob mob;
    private final Entity entity;
    /**
     * Stored but not exposed in this stub, unlike MythicMobs, whose event offers getMobLevel.
     */
    private final double level;

    public MythicMobSpawnEvent(ActiveMob mob, Entity entity, double level) {
        this.mob = mob;
        this.entity = entity;
        this.level = level;
    }

    public ActiveMob getMob() {
        return mob;
    }

    public MythicMob getMobType() {
        return mob.getType();
    }

    public Entity getEntity() {
        return entity;
    }

    public Location getLocation() {
        return entity.getLocation();
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
