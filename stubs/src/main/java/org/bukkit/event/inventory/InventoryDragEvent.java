// Stand-in for Bukkit 1.12's org.bukkit.event.inventory.InventoryDragEvent (class), for running GemCraft without a server.
package org.bukkit.event.inventory;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.event.HandlerList;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryDragEvent extends InventoryInteractEvent {
    private static final HandlerList handlers = new HandlerList();
    private final DragType type;
    private final Map<Integer, ItemStack> addedItems;
    private final Set<Integer> containerSlots;
    private final ItemStack oldCursor;
    private ItemStack newCursor;

    public InventoryDragEvent(InventoryView what, ItemStack newCursor, ItemStack oldCursor, boolean right, Map<Integer, ItemStack> slots) {
        super(what);
        if (oldCursor == null) throw new IllegalArgumentException("oldCursor cannot be null");
        if (slots == null) throw new IllegalArgumentException("slots cannot be null");
        type = right ? DragType.SINGLE : DragType.EVEN;
        this.newCursor = newCursor;
        this.oldCursor = oldCursor;
        this.addedItems = slots;
        Set<Integer> cSlots = new HashSet<>();
        for (Integer slot : slots.keySet()) {
            cSlots.add(what.convertSlot(slot));
        }
        // Unlike Bukkit's getInventorySlots, no method in this stub returns this set.
        this.containerSlots = Collections.unmodifiableSet(cSlots);
    }

    public Set<Integer> getRawSlots() { return addedItems.keySet(); }

    public ItemStack getCursor() { return newCursor; }

    public ItemStack getOldCursor() { return oldCursor.clone(); }

    public DragType getType() { return type; }

    @Override
    public HandlerList getHandlers() { return handlers; }

    public static HandlerList getHandlerList() { return handlers; }
}
