// Stand-in for Bukkit 1.12's org.bukkit.inventory.Inventory (interface), for running GemCraft without a server.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.ListIterator;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

/**
 * Declares only part of Bukkit's Inventory: getHolder, setContents, getViewers and
 * setMaxStackSize, among others, are absent, so implementations need not supply them.
 */
public interface Inventory extends Iterable<ItemStack> {
    int getSize();
    int getMaxStackSize();
    String getName();
    ItemStack getItem(int index);
    void setItem(int index, ItemStack item);
    HashMap<Integer, ItemStack> addItem(ItemStack... items) throws IllegalArgumentException;
    HashMap<Integer, ItemStack> removeItem(ItemStack... items) throws IllegalArgumentException;
    ItemStack[] getContents();
    ItemStack[] getStorageContents();
    boolean contains(Material material) throws IllegalArgumentException;
    boolean contains(ItemStack item);
    boolean contains(Material material, int amount) throws IllegalArgumentException;
    boolean contains(ItemStack item, int amount);
    HashMap<Integer, ? extends ItemStack> all(Material material) throws IllegalArgumentException;
    HashMap<Integer, ? extends ItemStack> all(ItemStack item);
    int firstEmpty();
    void remove(Material material) throws IllegalArgumentException;
    void remove(ItemStack item);
    void clear(int index);
    void clear();
    String getTitle();
    InventoryType getType();
    @Override
    ListIterator<ItemStack> iterator();
    Location getLocation();
}
