// Stand-in for Bukkit 1.12's org.bukkit.event.entity.EntityDamageEvent (class), for running GemCraft without a server.
package org.bukkit.event.entity;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/** Only the BASE modifier is applied by the stand-in, so the final damage is the (set) damage. */
public class EntityDamageEvent extends EntityEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final Map<DamageModifier, Double> modifiers = new EnumMap<>(DamageModifier.class);
    private final DamageCause cause;
    private boolean cancelled;

    @Deprecated
    public EntityDamageEvent(Entity damagee, DamageCause cause, double damage) {
        super(damagee);
        this.cause = cause;
        modifiers.put(DamageModifier.BASE, damage);
    }

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { cancelled = cancel; }

    public double getDamage(DamageModifier type) {
        if (type == null) throw new IllegalArgumentException("Cannot have null DamageModifier");
        Double damage = modifiers.get(type);
        return damage == null ? 0 : damage;
    }

    public boolean isApplicable(DamageModifier type) { return modifiers.containsKey(type); }

    public double getDamage() { return getDamage(DamageModifier.BASE); }

    public final double getFinalDamage() {
        double damage = 0;
        for (double value : modifiers.values()) damage += value;
        return damage;
    }

    @Override
    public HandlerList getHandlers() { return handlers; }

    public static HandlerList getHandlerList() { return handlers; }

    @Deprecated
    public enum DamageModifier {
        BASE, ARMOR
    }

    /**
     * Only four of Bukkit's DamageCause values are listed.
     */
    public enum DamageCause {
        CONTACT, ENTITY_ATTACK,
        MAGIC,
        CUSTOM
    }
}
