// Stand-in for Bukkit 1.12's org.bukkit.inventory.InventoryView (abstract class), for running GemCraft without a server.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public abstract class InventoryView {
    public static final int OUTSIDE = -999;

    public abstract Inventory getTopInventory();

    public abstract Inventory getBottomInventory();

    public abstract HumanEntity getPlayer();

    public abstract InventoryType getType();

    public void setItem(int slot, ItemStack item) {
        if (slot != OUTSIDE) {
            if (slot < getTopInventory().getSize()) {
                getTopInventory().setItem(convertSlot(slot), item);
            } else {
                getBottomInventory().setItem(convertSlot(slot), item);
            }
        } else if (item != null) {
            getPlayer().getWorld().dropItemNaturally(getPlayer().getLocation(), item);
        }
    }

    public ItemStack getItem(int slot) {
        if (slot == OUTSIDE) return null;
        if (slot < getTopInventory().getSize()) {
            return getTopInventory().getItem(convertSlot(slot));
        } else {
            return getBottomInventory().getItem(convertSlot(slot));
        }
    }

    public final ItemStack getCursor() {
        return getPlayer().getItemOnCursor();
    }

    /** Raw slot of the view to the slot index of the inventory it falls in, as Bukkit's. */
    public final int convertSlot(int rawSlot) {
        int numInTop = getTopInventory().getSize();
        if (rawSlot < numInTop) return rawSlot;
        int slot = rawSlot - numInTop;
        if (getType() == InventoryType.CRAFTING || getType() == InventoryType.CREATIVE) {
            // raw 5..8 are the armour slots 39..36, raw 45 the off hand 40
            if (slot < 4) return 39 - slot;
            else if (slot > 39) return slot;
            else slot -= 4;
        }
        if (slot >= 27) slot -= 27; // hotbar
        else slot += 9;            // main storage
        return slot;
    }

    public final String getTitle() {
        return getTopInventory().getTitle();
    }
}
