// Stand-in for MythicMobs 4.x's io.lumine.xikage.mythicmobs.api.bukkit.events.MythicMobDeathEvent, so GemCraft can run without the real plug-in.
package io.lumine.xikage.mythicmobs.api.bukkit.events;

import io.lumine.xikage.mythicmobs.mobs.ActiveMob;
import io.lumine.xikage.mythicmobs.mobs.MythicMob;

import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class MythicMobDeathEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final ActiveMob mob;
    private final LivingEntity killer;
    /**
     * Stored but never exposed in this stub, unlike MythicMobs, whose event offers getDrops and
     * setDrops.
     */
    private List<ItemStack> drops;

    public MythicMobDeathEvent(ActiveMob mob, LivingEntity killer, List<ItemStack> drops) {
        this.mob = mob;
        this.killer = killer;
        this.drops = drops;
    }

    public ActiveMob getMob() {
        return mob;
    }

    public MythicMob getMobType() {
        return mob.getType();
    }

    public Entity getEntity() {
        return mob.getEntity().getBukkitEntity();
    }

    /** The entity that killed the mob, or null. */
    public LivingEntity getKiller() {
        return killer;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
