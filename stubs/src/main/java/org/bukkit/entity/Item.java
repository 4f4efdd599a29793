// Stand-in for Bukkit 1.12's org.bukkit.entity.Item (interface), for running GemCraft without a server.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item extends Entity {
    ItemStack getItemStack();
    void setPickupDelay(int delay);
}
