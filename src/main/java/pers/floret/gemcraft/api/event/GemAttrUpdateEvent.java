/*
 * Non-cancellable Bukkit event naming a player and a set of slots.
 */
package pers.floret.gemcraft.api.event;

import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

import pers.floret.gemcraft.listener.attribute.ISlot;

public class GemAttrUpdateEvent extends BaseEvent{
    private static final HandlerList handlers = new HandlerList();

    /**
     * Kept as the caller's own set, not copied, so later changes to that set show through
     * getSlots.
     */
    private final Set<ISlot> slots;

    public GemAttrUpdateEvent(Player who, Set<ISlot> slots) {
        super(who);
        this.slots = slots;
    }

    public Set<ISlot> getSlots() {
        return slots;
    }

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
