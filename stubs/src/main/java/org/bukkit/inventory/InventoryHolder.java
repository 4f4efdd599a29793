// Stand-in for Bukkit 1.12's org.bukkit.inventory.InventoryHolder (interface), for running GemCraft without a server.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
