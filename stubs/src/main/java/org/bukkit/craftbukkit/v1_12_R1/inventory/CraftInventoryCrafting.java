// Stand-in for CraftBukkit 1.12's CraftInventoryCrafting, here the player's own 2x2 crafting grid (slot 0 result,
// 1-4 matrix), the top inventory of a player's default view, titled "container.crafting" as on a server.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.InventoryHolder;

public class CraftInventoryCrafting extends CraftInventory {
    public CraftInventoryCrafting(InventoryHolder holder) {
        super(holder, InventoryType.CRAFTING, 5, "container.crafting");
    }
}
