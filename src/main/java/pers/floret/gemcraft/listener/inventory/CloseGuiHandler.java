/*
 * Hands back what a player left in a gem gui when its view closes. The view title picks the
 * configured gui; every non-empty input slot in its layout is given to the player and cleared,
 * then the player's stored gui inventory is reset to null. Locked display slots and panes are left
 * as they are, and views whose title matches no gui are ignored.
 */
package pers.floret.gemcraft.listener.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.gui.CustomInventory;
import pers.floret.gemcraft.manager.DataManager;
import pers.floret.gemcraft.manager.GuiManager;
import pers.floret.gemcraft.util.InventoryUtils;
import pers.floret.gemcraft.util.nms.ItemUtils;

public class CloseGuiHandler implements Listener {

        /**
         * Titles, not inventory objects, identify the gui, so any view whose title equals a
         * configured one is treated as that gui.
         */
        @EventHandler
        public void onClose(@NotNull InventoryCloseEvent e) {
                if (e.getPlayer() instanceof Player) {
                        Player player = (Player) e.getPlayer();
                        String title = e.getView().getTitle();

                        GuiManager guiSM = GemCraft.getIns().getGuiManager();

                        Inventory inv = e.getView().getTopInventory();

                        for (CustomInventory customInventory : guiSM.getGuiSettingMap().values()) {
                                if (customInventory.getTitle().equals(title)) {
                                        // Layout index i is also the top inventory slot, so the
                                        // scan covers exactly the slots the layout describes.
                                        for (int i = 0; i < customInventory.getLayout().length(); i++) {
                                                char key = customInventory.getLayout().charAt(i);
                                                String id = customInventory.getSlots().get(key).getId();
                                                switch (id) {
                                                        case "absorb_equipment":
                                                        case "absorb_gem":
                                                        case "absorb_prob_add":
                                                        case "remove_equipment":
                                                        case "unlock_equipment":
                                                        case "upgrade_gem":
                                                        case "upgrade_item":
                                                        case "upgrade_prob_add":
                                                                // The slot is emptied once its item is handed over, so
                                                                // a container that is kept does not hold it as well.
                                                                if (ItemUtils.notEmpty(inv.getItem(i))) {
                                                                        InventoryUtils.safeGiveItem(player, inv.getItem(i));
                                                                        inv.setItem(i, null);
                                                                }
                                                                break;
                                                }
                                        }

                                        DataManager pDM = GemCraft.getIns().getDataManager();
                                        // Requires an entry for the player in the data map;
                                        // clearing the stored inventory drops the player's
                                        // reference to this gui.
                                        pDM.getPlayerDataMap().get(player.getUniqueId()).setInventory(null);
                                        // Stops at the first gui with this title, so its slots are
                                        // handed back once.
                                        return;
                                }
                        }
                }
        }
}
