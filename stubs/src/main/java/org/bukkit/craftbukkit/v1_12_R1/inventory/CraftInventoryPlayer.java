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

    @Override
    public HumanEntity getHolder() { return (HumanEntity) super.getHolder(); }

    @Override
    public ItemStack[] getArmorContents() { return getSlots(36, 4); }

    @Override
    public void setArmorContents(ItemStack[] items) { setSlots(items, 36, 4); }

    @Override
    public ItemStack[] getExtraContents() { return getSlots(40, 1); }

    @Override
    public void setExtraContents(ItemStack[] items) { setSlots(items, 40, 1); }

    @Override
    public ItemStack getHelmet() { return getItem(39); }

    @Override
    public ItemStack getChestplate() { return getItem(38); }

    @Override
    public ItemStack getLeggings() { return getItem(37); }

    @Override
    public ItemStack getBoots() { return getItem(36); }

    @Override
    public void setHelmet(ItemStack helmet) { setItem(39, helmet); }

    @Override
    public void setChestplate(ItemStack chestplate) { setItem(38, chestplate); }

    @Override
    public void setLeggings(ItemStack leggings) { setItem(37, leggings); }

    @Override
    public void setBoots(ItemStack boots) { setItem(36, boots); }

    /** The held stack itself; an empty hand gives a new AIR stack (never null), as CraftBukkit does. */
    @Override
    public ItemStack getItemInMainHand() { return orAir(getItem(heldItemSlot)); }

    @Override
    public void setItemInMainHand(ItemStack item) { setItem(heldItemSlot, item); }

    @Override
    public ItemStack getItemInOffHand() { return orAir(getItem(40)); }

    @Override
    public void setItemInOffHand(ItemStack item) { setItem(40, item); }

    @Override
    @Deprecated
    public ItemStack getItemInHand() { return getItemInMainHand(); }

    @Override
    @Deprecated
    public void setItemInHand(ItemStack stack) { setItemInMainHand(stack); }

    private static ItemStack orAir(ItemStack item) { return item != null ? item : new ItemStack(Material.AIR); }

    @Override
    public int getHeldItemSlot() { return heldItemSlot; }

    @Override
    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        heldItemSlot = slot;
    }
}
