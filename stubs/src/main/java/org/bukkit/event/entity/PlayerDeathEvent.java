// Stand-in for Bukkit 1.12's org.bukkit.event.entity.PlayerDeathEvent (class), for running GemCraft without a server.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathEvent extends EntityDeathEvent {
    private String deathMessage = "";
    /**
     * getKeepInventory always gives false here, because unlike Bukkit there is no
     * setKeepInventory.
     */
    private boolean keepInventory = false;
    private boolean keepLevel = false;

    public PlayerDeathEvent(Player player, List<ItemStack> drops, int droppedExp, String deathMessage) {
        super(player, drops, droppedExp);
        this.deathMessage = deathMessage;
    }

    @Override
    public Player getEntity() { return (Player) entity; }

    public String getDeathMessage() { return deathMessage; }

    public boolean getKeepInventory() { return keepInventory; }
}
