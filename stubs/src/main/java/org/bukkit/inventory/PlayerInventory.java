// Stand-in for Bukkit 1.12's org.bukkit.inventory.PlayerInventory (interface), for running GemCraft without a server.
package org.bukkit.inventory;


public interface PlayerInventory extends Inventory {
    @Override
    void setItem(int index, ItemStack item);
    ItemStack getItemInMainHand();
    void setItemInMainHand(ItemStack item);
    ItemStack getItemInOffHand();
}
