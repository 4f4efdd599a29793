// Stand-in for CraftBukkit 1.12's CraftInventoryView (extends InventoryView), for running GemCraft without a server.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.GameMode;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class CraftInventoryView extends InventoryView {
    private final HumanEntity player;
    private final Inventory top;
    private final Inventory bottom;

    /**
     * Unlike CraftBukkit, whose view takes the server container and always uses the player's own
     * inventory as the bottom, this stub takes the bottom inventory as given.
     */
    public CraftInventoryView(HumanEntity player, Inventory top, Inventory bottom) {
        this.player = player;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public Inventory getTopInventory() { return top; }

    @Override
    public Inventory getBottomInventory() { return bottom; }

    @Override
    public HumanEntity getPlayer() { return player; }

    @Override
    public InventoryType getType() {
        InventoryType type = top.getType();
        if (type == InventoryType.CRAFTING && player.getGameMode() == GameMode.CREATIVE) return InventoryType.CREATIVE;
        return type;
    }

    @Override
    public String toString() {
        return "CraftInventoryView{type=" + getType() + ",title=" + getTitle() + ",player=" + player.getName() + '}';
    }
}
