/*
 * Builds a Bukkit inventory from a layout string in which each character stands for one slot. The
 * character is looked up in the slot map to pick the item placed there. The inventory size is the
 * layout length.
 */
package pers.floret.gemcraft.gui;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CustomInventory {

    private final String title;
    private final String layout;
    private final Map<Character, InventorySlot> slots;

    public CustomInventory(String title, String layout, Map<Character, InventorySlot> slots) {
        this.title = title;
        this.layout = layout;
        this.slots = slots;
    }

    public Inventory init(Player player) {
        int length = layout.length();
        // Bukkit accepts only sizes that are multiples of nine here, so a layout of 20 characters
        // would fail to create the inventory.
        Inventory inventory = Bukkit.createInventory(player, length, title);
        for (int i = 0; i < length; i++) {
            char key = layout.charAt(i);
            // Any character without a map entry, such as a space, leaves the slot as air.
            ItemStack item = new ItemStack(Material.AIR);
            if (slots.containsKey(key)) {
                item = slots.get(key).getItem();
            }
            inventory.setItem(i, item);
        }
        return inventory;
    }

    public String getTitle() {
        return title;
    }

    public String getLayout() {
        return layout;
    }

    public Map<Character, InventorySlot> getSlots() {
        return slots;
    }

}
