/*
 * Redraws the upgrade GUI's info slots from the gem that is currently in the gem slot. run finds
 * the gem and bonus items by matching the inventory title to the configured layouts. With no gem,
 * initGemInfo empties the material slots and fills the button's chance placeholder with a fixed
 * message. With a gem whose level lies in an upgrade tier, renderGemInfo shows that tier's
 * materials and writes the computed chance into the button lore. Both methods take the button's
 * lore template from a newly built copy of the layout, because the live button's placeholder is
 * gone after its first redraw.
 */
package pers.floret.gemcraft.listener.inventory.upgrade;

import java.util.List;

import javax.script.Bindings;
import javax.script.ScriptException;
import javax.script.SimpleBindings;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.gem.Gem;
import pers.floret.gemcraft.gem.GemUpgrade;
import pers.floret.gemcraft.gui.CustomInventory;
import pers.floret.gemcraft.language.Message;
import pers.floret.gemcraft.language.MsgNode;
import pers.floret.gemcraft.listener.inventory.GuiExecutor;
import pers.floret.gemcraft.manager.ConfigManager;
import pers.floret.gemcraft.manager.GuiManager;
import pers.floret.gemcraft.manager.UpgradeManager;
import pers.floret.gemcraft.util.CheckUtils;
import pers.floret.gemcraft.util.NumberUtils;
import pers.floret.gemcraft.util.Strings;
import pers.floret.gemcraft.util.nms.ItemUtils;
import pers.floret.gemcraft.util.nms.NBTUtils;

public class UpgradeInfoRefresh implements GuiExecutor {
    @Override
    public void run(Player p, Inventory inv, ItemStack item) {
        // Each stays null when no layout with this title has that slot id. A null gem leads to the
        // empty display.
        ItemStack gemItem = null, probAddItem = null;

        GuiManager guiSM = GemCraft.getIns().getGuiManager();

        for (CustomInventory customInventory : guiSM.getGuiSettingMap().values()) {
            if (!customInventory.getTitle().equals(inv.getTitle())) continue;

            // Layout position i is used as inventory slot i, as in UpgradeButton, so both classes
            // read the same stacks.
            for (int i = 0; i < customInventory.getLayout().length(); i++) {
                char key = customInventory.getLayout().charAt(i);
                String id = customInventory.getSlots().get(key).getId();

                switch (id) {
                    case "upgrade_gem" -> gemItem = inv.getItem(i);
                    case "upgrade_prob_add" -> probAddItem = inv.getItem(i);
                }
            }
        }

        if (ItemUtils.isEmpty(gemItem)) {
            initGemInfo(p, guiSM, inv);
            return;
        }

        String gemKey = NBTUtils.getString(gemItem, "gem_key");
        // With a non-gem item, a gem without upgrade tiers or a level outside every tier, the
        // display is left unchanged.
        if (gemKey == null) {
            return;
        }

        long gemLevel = NBTUtils.getLong(gemItem, "gem_level");

        UpgradeManager upgradeSM = GemCraft.getIns().getUpgradeManager();
        List<GemUpgrade> gemUpgrades = upgradeSM.getGemUpgrades().getOrDefault(gemKey, List.of());

        Gem gemSetting = GemCraft.getIns().getGemManager().getGems().get(gemKey);

        // The tier is picked as in UpgradeButton, with the last matching range winning, so the
        // materials shown are the ones that a click checks and consumes.
        int index = -1;
        for (int i = 0; i < gemUpgrades.size(); i++) {
            GemUpgrade upgradeSetting = gemUpgrades.get(i);
            int start = NumberUtils.toInt(upgradeSetting.getLevelRange().split("-")[0]);
            int end = NumberUtils.toInt(upgradeSetting.getLevelRange().split("-")[1]);

            if (gemLevel >= start && gemLevel <= end)
                index = i;
        }
        if (index == -1) {
            return;
        }

        // The tier's materials are looked up by gem key and tier index, the same call
        // UpgradeButton uses.
        renderGemInfo(p, guiSM, gemSetting, upgradeSM.getNeedItems(gemKey, index), inv, gemItem, probAddItem);
    }

    /**
     * Fills the material show slots in layout order, one entry each, and rewrites the button lore
     * with the chance for the current gem level and bonus item.
     */
    private void renderGemInfo(Player p, @NotNull GuiManager guiSM, Gem gemSetting, List<String> items, Inventory inv, ItemStack gemItem, ItemStack probAddItem) {
        // Counts material entries used so far; extra display slots are emptied, and extra entries
        // are not shown.
        int index = 0;

        for (CustomInventory customInventory : guiSM.getGuiSettingMap().values()) {
            if (!customInventory.getTitle().equals(inv.getTitle())) continue;

            for (int i = 0; i < customInventory.getLayout().length(); i++) {
                char key = customInventory.getLayout().charAt(i);
                String id = customInventory.getSlots().get(key).getId();

                switch (id) {
                    case "upgrade_material_show":
                        if (index < items.size()) {
                            String str = items.get(index);
                            // Entries are read here as "id amount name": the second token is the
                            // amount and the third is the name passed to CheckUtils.getDisItem, so
                            // a shown entry needs at least three tokens.
                            int amount = NumberUtils.toInt(str.split(" ")[1]);
                            String name = str.split(" ")[2];

                            ItemStack disItem = CheckUtils.getDisItem(p, name, amount);

                            inv.setItem(i, disItem);
                            index++;
                        } else inv.setItem(i, null);
                        break;

                    case "upgrade_button":
                        // Only the lore of this slot's item in the new copy is used. The live
                        // button keeps its own item and any meta other than the lore.
                        Inventory inventory = customInventory.init(p);
                        ItemStack item = inventory.getItem(i);
                        ItemMeta meta = ItemUtils.getItemMeta(item);

                        List<String> lore = meta.getLore();

                        int probAdd = 0;
                        if (ItemUtils.notEmpty(probAddItem)) {
                            probAdd = Strings.getNumber(ItemUtils.getItemMeta(probAddItem).getLore(), 1
                                    , ConfigManager.getIns().getUpgradeProbAddLore());
                        }
                        Bindings varBindings = new SimpleBindings();
                        // These bindings match the ones UpgradeButton gives the chance script, so
                        // the shown chance matches the one rolled, apart from the cap below.
                        long gemLevel = NBTUtils.getLong(gemItem, "gem_level");
                        varBindings.put("gemLevel", gemLevel);
                        varBindings.put("sender", p.getName());
                        varBindings.put("gemItem", gemItem);
                        double defProb;
                        try {
                            defProb = NumberUtils.toDouble(gemSetting.getUpgradeProb().eval(varBindings));
                        } catch (ScriptException e) {
                            throw new RuntimeException(e);
                        }
                        // The cap at 100 applies to the display only. A bonus of 30 on a base of
                        // 80 shows "100.0", because String.valueOf writes the double with a
                        // decimal point.
                        double upgradeProb = Math.min(probAdd + defProb, 100);
                        lore.replaceAll(r -> r.replace("%upgrade_prob%", String.valueOf(upgradeProb)));

                        ItemStack buttonItem = inv.getItem(i);
                        ItemMeta buttonMeta = ItemUtils.getItemMeta(buttonItem);
                        buttonMeta.setLore(lore);
                        buttonItem.setItemMeta(buttonMeta);
                        break;
                }
            }
        }
    }

    /**
     * Resets the display for an empty gem slot: every material slot is cleared, and the button's
     * chance placeholder is replaced with the MESSAGE_6 text.
     */
    private void initGemInfo(Player p, @NotNull GuiManager guiSM, Inventory inv) {
        for (CustomInventory customInventory : guiSM.getGuiSettingMap().values()) {
            if (!customInventory.getTitle().equals(inv.getTitle())) continue;

            for (int i = 0; i < customInventory.getLayout().length(); i++) {
                char key = customInventory.getLayout().charAt(i);
                String id = customInventory.getSlots().get(key).getId();

                switch (id) {
                    case "upgrade_material_show":
                        inv.setItem(i, null);
                        break;

                    case "upgrade_button":
                        // The template copy is needed here too, since a previous redraw may have
                        // written a number over the placeholder.
                        Inventory inventory = customInventory.init(p);
                        ItemStack item = inventory.getItem(i);
                        ItemMeta meta = ItemUtils.getItemMeta(item);

                        List<String> lore = meta.getLore();
                        lore.replaceAll(r -> r.replace("%upgrade_prob%", Message.getIns().get(MsgNode.MESSAGE_6)));

                        ItemStack buttonItem = inv.getItem(i);
                        ItemMeta buttonMeta = ItemUtils.getItemMeta(buttonItem);
                        buttonMeta.setLore(lore);
                        buttonItem.setItemMeta(buttonMeta);
                        break;
                }
            }
        }
    }
}
