// Stand-in for CraftBukkit 1.12's CraftHumanEntity (implements HumanEntity), for running GemCraft without a server.
// Keeps the player inventory, the crafting grid, the cursor and the open view (default: crafting + inventory).
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventoryCrafting;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventoryPlayer;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventoryView;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftHumanEntity extends CraftLivingEntity implements HumanEntity {
    private final String name;
    private final CraftInventoryPlayer inventory;
    private final CraftInventoryCrafting crafting;
    private final CraftInventoryView defaultView;
    private volatile InventoryView openView;
    private volatile ItemStack cursor;
    private volatile GameMode mode = GameMode.SURVIVAL;

    public CraftHumanEntity(CraftServer server, CraftWorld world, Location location, EntityType type, UUID uuid, String name) {
        super(server, world, location, type, uuid);
        this.name = name;
        this.inventory = new CraftInventoryPlayer(this);
        this.crafting = new CraftInventoryCrafting(this);
        this.defaultView = new CraftInventoryView(this, crafting, inventory);
        this.openView = defaultView;
    }

    @Override
    public String getName() { return name; }

    @Override
    public PlayerInventory getInventory() { return inventory; }

    @Override
    public InventoryView getOpenInventory() { return openView; }

    /**
     * Closes an open non-default view first, then fires InventoryOpenEvent; when it is not cancelled the
     * inventory is shown on top of the player's inventory and the view is returned (null when cancelled).
     */
    @Override
    public InventoryView openInventory(Inventory inventory) {
        if (inventory == null) throw new IllegalArgumentException("inventory");
        if (openView != defaultView) closeInventory();
        CraftInventoryView view = new CraftInventoryView(this, inventory, this.inventory);
        InventoryOpenEvent event = new InventoryOpenEvent(view);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return null;
        openView = view;
        if (inventory instanceof CraftInventory) ((CraftInventory) inventory).onOpen(this);
        return view;
    }

    /**
     * Fires InventoryCloseEvent for the open view and goes back to the default view. As on a server, the
     * cursor stack is dropped, and closing the default view drops what lies in the crafting grid.
     */
    @Override
    public void closeInventory() {
        InventoryView view = openView;
        server.getPluginManager().callEvent(new InventoryCloseEvent(view));
        if (view.getTopInventory() instanceof CraftInventory) ((CraftInventory) view.getTopInventory()).onClose(this);
        openView = defaultView;
        ItemStack carried = cursor;
        cursor = null;
        if (carried != null && carried.getType() != Material.AIR && carried.getAmount() > 0) {
            world.dropItem(getLocation(), carried);
        }
        if (view == defaultView) {
            crafting.clear(0);
            for (int i = 1; i < 5; i++) {
                ItemStack item = crafting.getItem(i);
                crafting.clear(i);
                if (item != null) world.dropItem(getLocation(), item);
            }
        }
    }

    /** The stack on the cursor itself; an empty cursor gives a new AIR stack (never null). */
    @Override
    public ItemStack getItemOnCursor() {
        ItemStack item = cursor;
        return item == null || item.getType() == Material.AIR || item.getAmount() <= 0 ? new ItemStack(Material.AIR) : item;
    }

    @Override
    public void setItemOnCursor(ItemStack item) {
        cursor = item == null || item.getType() == Material.AIR || item.getAmount() <= 0 ? null : item.clone();
    }

    @Override
    public GameMode getGameMode() { return mode; }

}
