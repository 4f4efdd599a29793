/*
 * Redraws the gem display of the removal GUI. It clears every remove_gem_show slot, then reads the
 * equipment in the remove_equipment slot and places each socketed gem, parsed from its "<i>_gem"
 * NBT JSON, into those slots in layout order. RemoveButton schedules it after a removal, and the
 * items it shows are what RemoveButton later compares a click against.
 */
package pers.floret.gemcraft.listener.inventory.remove;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_12_R1.MojangsonParseException;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.gui.CustomInventory;
import pers.floret.gemcraft.gui.InventorySlot;
import pers.floret.gemcraft.listener.inventory.GuiExecutor;
import pers.floret.gemcraft.manager.GuiManager;
import pers.floret.gemcraft.util.nms.ItemUtils;
import pers.floret.gemcraft.util.nms.NBTUtils;

public class RemoveInfoRefresh implements GuiExecutor {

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
                if(id.equals("remove_equipment")) {
                    equipmentItem = inv.getItem(i);
                }
            }
        }
        // Clearing runs before the empty and lore checks, so a removed equipment item or one
        // without lore leaves the display blank rather than showing stale gems.
        this.init(guiSM, inv);
        if(ItemUtils.isEmpty(equipmentItem)) {
            return;
        }

        List<String> lore = ItemUtils.getItemMeta(equipmentItem).getLore();
        if(lore == null) {
            return;
        }

        List<ItemStack> gems = new ArrayList<>();
        // Gems are collected from the first lore line upward, skipping lines with no stored gem. A
        // malformed JSON value aborts the refresh with a RuntimeException.
        for(int i = 0; i < lore.size(); i++) {
            String itemData = NBTUtils.getString(equipmentItem, i + "_gem");
            if(itemData != null) {
                try {
                    gems.add(ItemUtils.jsonToItem(itemData));
                } catch (MojangsonParseException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        this.renderGem(guiSM, gems, inv);
    }

    /**
     * Fills remove_gem_show slots in layout order with gems in list order. The index is shared
     * across all matching configs, and gems beyond the number of display slots are not shown: with
     * three gems and two display slots, only the first two appear.
     */
    private void renderGem(@NotNull GuiManager guiSM, List<ItemStack> items, Inventory inv) {
        int index = 0;
        for (CustomInventory customInventory : guiSM.getGuiSettingMap().values()) {
            if(!customInventory.getTitle().equals(inv.getTitle())) {
                continue;
            }

            for(int i = 0; i < customInventory.getLayout().length(); i++) {
                char key = customInventory.getLayout().charAt(i);
                InventorySlot inventorySlot = customInventory.getSlots().get(key);
                String id = inventorySlot.getId();
                if(id.equals("remove_gem_show") && index < items.size()) {
                    inv.setItem(i, items.get(index));
                    index++;
                }
            }
        }
    }

    /**
     * Empties each remove_gem_show slot in every config whose title matches the inventory.
     */
    private void init(@NotNull GuiManager guiSM, Inventory inv) {
        for (CustomInventory customInventory : guiSM.getGuiSettingMap().values()) {
            if(!customInventory.getTitle().equals(inv.getTitle())) {
                continue;
            }

            for(int i = 0; i < customInventory.getLayout().length(); i++) {
                char key = customInventory.getLayout().charAt(i);
                InventorySlot inventorySlot = customInventory.getSlots().get(key);
                String id = inventorySlot.getId();

                if(id.equals("remove_gem_show")) {
                    inv.setItem(i, null);
                }
            }
        }
    }

}
