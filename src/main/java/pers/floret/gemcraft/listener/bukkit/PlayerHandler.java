/*
 * Bukkit listener that ties the player lifecycle to plugin data: on join it loads the stored data,
 * refreshes the player's gems and then recomputes attributes for all configured slots; on quit it
 * saves the data; on opening any inventory it refreshes gems in that inventory.
 */
package pers.floret.gemcraft.listener.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.listener.attribute.equipment.UpdateExecutor;
import pers.floret.gemcraft.manager.GemManager;

public class PlayerHandler implements Listener {

    @EventHandler
    public void onJoin(@NotNull PlayerJoinEvent e) {
        Player p = e.getPlayer();

        GemCraft.getIns().getDB().loadPlayerData(p);
        // The attribute update runs inside the gem refresh callback, so slots are read after gems
        // change; gemChanged is ignored.
        GemCraft.getIns().getGemManager().updatePlayerGem(p, (gemChanged) ->
                UpdateExecutor.update(p, GemCraft.getIns().getSlots()));
        // The glow handler may be absent, so team setup is skipped when it is null.
        if (GemCraft.getIns().getItemGlowHandler() != null) GemCraft.getIns().getItemGlowHandler().initTeam(p);
    }

    @EventHandler
    public void onQuit(@NotNull PlayerQuitEvent e) {
        Player p = e.getPlayer();

        GemCraft.getIns().getDB().savePlayerData(p);
    }

    @EventHandler
    public void onOpen(InventoryOpenEvent e) {
        if (e.getPlayer() instanceof Player) {
            Inventory inv = e.getInventory();
            GemManager gemSM = GemCraft.getIns().getGemManager();
            Player p = (Player) e.getPlayer();
            gemSM.updateInvGem(p, inv);
        }
    }
}
