/*
 * Pairs an id string with the item stack that CustomInventory puts wherever this slot's layout
 * character appears.
 */
package pers.floret.gemcraft.gui;

import org.bukkit.inventory.ItemStack;

public class InventorySlot {

    private String id;
    private ItemStack item;

    public String getId() {
        return id;
    }

    public ItemStack getItem() {
        return item;
    }

    public InventorySlot(String id, ItemStack item) {
        this.id = id;
        this.item = item;
    }

}
