// Stand-in for Bukkit 1.12's org.bukkit.event.entity.EntityDeathEvent (class), for running GemCraft without a server.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class EntityDeathEvent extends EntityEvent {
    private static final HandlerList handlers = new HandlerList();
    private final List<ItemStack> drops;
    /**
     * The dropped experience can only be read here: unlike Bukkit, which has setDroppedExp, this
     * stub has no setter.
     */
    private int dropExp = 0;

    public EntityDeathEvent(LivingEntity what, List<ItemStack> drops, int droppedExp) {
        super(what);
        this.drops = drops;
        this.dropExp = droppedExp;
    }

    @Override
    public LivingEntity getEntity() { return (LivingEntity) entity; }

    public int getDroppedExp() { return dropExp; }

    public List<ItemStack> getDrops() { return drops; }

    @Override
    public HandlerList getHandlers() { return handlers; }

    public static HandlerList getHandlerList() { return handlers; }
}
