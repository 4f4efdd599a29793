package pers.floret.gemcraft.listener.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Work for a gui click, run in a main-thread task, where item is the clicked stack or null.
 */
public interface GuiExecutor {
    void run(Player player, Inventory inv, ItemStack item);
}
