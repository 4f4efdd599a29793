/*
 * Redraws the unlock GUI's hole icons. It clears every unlock_hole_show slot, scans the
 * equipment's lore for lines equal to the locked format of a configured hole type or of the
 * random-hole marker, and renders one icon per locked line. Each icon is a clone of the slot's
 * configured item with %hole_name% replaced and a "hole_info" NBT tag of "index,name", which
 * UnlockButton reads when the icon is clicked.
 */
package pers.floret.gemcraft.listener.inventory.unlock;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.gui.CustomInventory;
import pers.floret.gemcraft.gui.InventorySlot;
import pers.floret.gemcraft.listener.inventory.GuiExecutor;
import pers.floret.gemcraft.manager.ConfigManager;
import pers.floret.gemcraft.manager.GuiManager;
import pers.floret.gemcraft.util.Strings;
import pers.floret.gemcraft.util.nms.ItemUtils;
import pers.floret.gemcraft.util.nms.NBTUtils;

public class UnlockInfoRefresh implements GuiExecutor {

    @Override
    public void run(Player p, Inventory inv, ItemStack item) {
        ItemStack equipmentItem = null;
        GuiManager guiSM = GemCraft.getIns().getGuiManager();
        for (CustomInventory customInventory : guiSM.getGuiSettingMap().values()) {
            if(!customInventory.getTitle().equals(inv.getTitle())) {
                continue;
            }
            for(int i = 0; i < customInventory.getLayout().length(); i++) {
                char key = customInventory.getLayout().charAt(i);
                String id = customInventory.getSlots().get(key).getId();
                if(id.equals("unlock_equipment")) {
                    equipmentItem = inv.getItem(i);
                }
            }
        }

        // Clearing comes before the empty and lore checks, so a removed or lore-less item leaves
        // no stale icons.
        this.init(guiSM, inv);
        if(ItemUtils.isEmpty(equipmentItem)) {
            return;
        }

        List<String> lore = ItemUtils.getItemMeta(equipmentItem).getLore();
        if(lore == null) {
            return;
        }

        List<HoleInfo> holeInfoList = new ArrayList<>();
        for(int i = 0; i < lore.size(); i++) {
            String line = lore.get(i);
            // Config entries are "<name> <weight>". Only the name is formatted, and the stored
            // name is coloured so it matches what UnlockButton compares against. The first
            // matching entry ends the scan for this line.
            for(String str : ConfigManager.getIns().getHoles()) {
                String hole = str.split(" ")[0];
                if(ConfigManager.getIns().getFormatLocked(hole).equals(line)) {
                    holeInfoList.add(new HoleInfo(i, Strings.colors(hole)));
                    break;
                }
            }

            // The random-hole marker is checked separately from the configured list, with its name
            // coloured before formatting.
            String randomHole = Strings.colors(ConfigManager.getIns().getRandomHole());
            if(ConfigManager.getIns().getFormatLocked(randomHole).equals(line)) {
                holeInfoList.add(new HoleInfo(i, randomHole));
            }
        }
        this.renderHole(guiSM, holeInfoList, inv);
    }

    /**
     * Icons are placed in layout order, one per locked line in lore order. The index counter runs
     * across all matching configs, and locked lines beyond the number of display slots get no
     * icon.
     */
    private void renderHole(@NotNull GuiManager guiSM, List<HoleInfo> holeInfoList, Inventory inv) {
        int index = 0;
        for (CustomInventory customInventory : guiSM.getGuiSettingMap().values()) {
            if(!customInventory.getTitle().equals(inv.getTitle())) {
                continue;
            }

            for(int i = 0; i < customInventory.getLayout().length(); i++) {
                char key = customInventory.getLayout().charAt(i);
                InventorySlot inventorySlot = customInventory.getSlots().get(key);
                String id = inventorySlot.getId();
                if(id.equals("unlock_hole_show") && index < holeInfoList.size()) {
                    // Cloning keeps the configured template item unchanged across refreshes.
                    ItemStack holeItem = customInventory.getSlots().get(key).getItem().clone();
                    ItemMeta meta = ItemUtils.getItemMeta(holeItem);
                    List<String> lore = meta.getLore();
                    HoleInfo holeInfo = holeInfoList.get(index);
                    String holeName = holeInfo.holeName;
                    lore.replaceAll(r -> r.replace("%hole_name%", holeName));
                    meta.setLore(lore);
                    holeItem.setItemMeta(meta);
                    NBTUtils.setString(holeItem, "hole_info", holeInfo.toString());
                    inv.setItem(i, holeItem);
                    index++;
                }
            }
        }
    }

    private void init(@NotNull GuiManager guiSM, Inventory inv) {
        for (CustomInventory customInventory : guiSM.getGuiSettingMap().values()) {
            if(!customInventory.getTitle().equals(inv.getTitle())) {
                continue;
            }

            for(int i = 0; i < customInventory.getLayout().length(); i++) {
                char key = customInventory.getLayout().charAt(i);
                InventorySlot inventorySlot = customInventory.getSlots().get(key);
                String id = inventorySlot.getId();

                if(id.equals("unlock_hole_show")) {
                    inv.setItem(i, null);
                }
            }
        }
    }

    /**
     * Pairs a lore line index with a coloured hole name. toString gives the "index,name" form that
     * UnlockButton splits on the comma.
     */
    private static class HoleInfo {
        private final int index;
        private final String holeName;

        public HoleInfo(int index, String holeName) {
            this.index = index;
            this.holeName = holeName;
        }

        @Override
        public String toString() {
            return this.index + "," + this.holeName;
        }
    }

}
