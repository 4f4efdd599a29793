// Stand-in for CraftBukkit 1.12's CraftItem (implements Item, a dropped item entity), for running GemCraft without a server.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class CraftItem extends CraftEntity implements Item {
    private volatile ItemStack item;
    private volatile int pickupDelay;

    public CraftItem(CraftServer server, CraftWorld world, Location location, ItemStack item) {
        super(server, world, location, EntityType.DROPPED_ITEM, UUID.randomUUID());
        this.item = item == null ? null : item.clone();
    }

    /** The entity's own stack (changes to it show on the entity), as CraftBukkit's mirror. */
    @Override
    public ItemStack getItemStack() { return item; }

    @Override
    public void setPickupDelay(int delay) { pickupDelay = Math.min(delay, Short.MAX_VALUE); }

    @Override
    public String getName() {
        return getCustomName() != null ? getCustomName() : "item." + (item == null ? "air" : item.getType().name().toLowerCase());
    }

    @Override
    public String toString() { return "CraftItem{id=" + getEntityId() + ",item=" + item + '}'; }
}
