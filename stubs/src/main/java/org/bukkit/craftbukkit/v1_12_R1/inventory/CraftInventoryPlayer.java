// Stand-in for CraftBukkit 1.12's CraftInventoryPlayer (implements PlayerInventory), for running GemCraft without
// a server. Slots: 0-8 hotbar, 9-35 main storage, 36 boots, 37 leggings, 38 chestplate, 39 helmet, 40 off hand.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftInventoryPlayer extends CraftInventory implements PlayerInventory {
    private volatile int heldItemSlot;

    public CraftInventoryPlayer(HumanEntity holder) {
        super(holder, InventoryType.PLAYER, 41, "container.inventory");
    }

    @Override
    protected int storageSize() { return 36; }

    /** The held stack itself; an empty hand gives a new AIR stack (never null), as CraftBukkit does. */
    @Override
    public ItemStack getItemInMainHand() { return orAir(getItem(heldItemSlot)); }

    @Override
    public void setItemInMainHand(ItemStack item) { setItem(heldItemSlot, item); }

    @Override
    public ItemStack getItemInOffHand() { return orAir(getItem(40)); }

    private static ItemStack orAir(ItemStack item) { return item != null ? item : new ItemStack(Material.AIR); }

}
