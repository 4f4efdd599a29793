/*
 * Redraws the info shown in the absorb GUI for whatever gem sits in the gem slot. With no gem, it
 * empties the material slots and fills the button's lore placeholders with one fixed message. With
 * a loaded gem, it shows the cost entries in the material slots. It also fills the placeholders
 * with the gem's hole types, its stored absorb money and the chance including any boost, capped at
 * 100. The absorb button runs it on the next tick after each charged attempt, and it ignores its
 * item argument.
 */
package pers.floret.gemcraft.listener.inventory.absorb;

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
import pers.floret.gemcraft.gui.CustomInventory;
import pers.floret.gemcraft.language.Message;
import pers.floret.gemcraft.language.MsgNode;
import pers.floret.gemcraft.listener.inventory.GuiExecutor;
import pers.floret.gemcraft.manager.ConfigManager;
import pers.floret.gemcraft.manager.GemManager;
import pers.floret.gemcraft.manager.GuiManager;
import pers.floret.gemcraft.util.CheckUtils;
import pers.floret.gemcraft.util.NumberUtils;
import pers.floret.gemcraft.util.Strings;
import pers.floret.gemcraft.util.nms.ItemUtils;
import pers.floret.gemcraft.util.nms.NBTUtils;

public class AbsorbInfoRefresh implements GuiExecutor {
    @Override
    public void run(Player p, Inventory inv, ItemStack item) {
        ItemStack gemItem = null, probAddItem = null;
        GuiManager guiSM = GemCraft.getIns().getGuiManager();
        // Finds the gem and boost items the same way the absorb button does, by matching the
        // inventory title and reading each layout character's slot id.
        for (CustomInventory customInventory : guiSM.getGuiSettingMap().values()) {
            if (!customInventory.getTitle().equals(inv.getTitle())) {
                continue;
            }
            for (int i = 0; i < customInventory.getLayout().length(); i++) {
                char key = customInventory.getLayout().charAt(i);
                String id = customInventory.getSlots().get(key).getId();
                switch (id) {
                    case "absorb_gem":
                        gemItem = inv.getItem(i);
                        break;
                    case "absorb_prob_add":
                        probAddItem = inv.getItem(i);
                        break;
                }
            }
        }
        if (ItemUtils.isEmpty(gemItem)) {
            initGemInfo(p, guiSM, inv);
            return;
        }
        String gemKey = NBTUtils.getString(gemItem, "gem_key");
        GemManager gemSM = GemCraft.getIns().getGemManager();
        // A gem without gem_key, or whose key is no loaded gem, leaves the display as it was,
        // without resetting it.
        if (gemKey == null || !gemSM.getGems().containsKey(gemKey)) return;
        renderGemInfo(p, guiSM, gemSM, gemKey, inv, gemItem, probAddItem);
    }

    /**
     * Walks the matching layouts again, writing the material slots and the button's lore. index
     * tracks the next cost entry across all matching layouts.
     */
    private void renderGemInfo(Player p, @NotNull GuiManager guiSM, GemManager gemSM, String gemKey,
                               Inventory inv, ItemStack gemItem, ItemStack probAddItem) {
        // 显示所需材料
        List<String> items = gemSM.getNeedItems(gemKey);
        Gem gem = gemSM.getGems().get(gemKey);
        int index = 0;
        for (CustomInventory customInventory : guiSM.getGuiSettingMap().values()) {
            if (!customInventory.getTitle().equals(inv.getTitle())) {
                continue;
            }
            for (int i = 0; i < customInventory.getLayout().length(); i++) {
                char key = customInventory.getLayout().charAt(i);
                String id = customInventory.getSlots().get(key).getId();
                switch (id) {
                    case "absorb_material_show":
                        // Material slots fill in layout order, one entry each; when there are more
                        // slots than entries, the extra slots are emptied.
                        if (index < items.size()) {
                            String str = items.get(index);
                            // Entries are read here with token 1 as the amount and token 2 as the
                            // name shown, e.g. "x 5 y" shows y with amount 5.
                            int amount = NumberUtils.toInt(str.split(" ")[1]);
                            String name = str.split(" ")[2];
                            ItemStack disItem = CheckUtils.getDisItem(p, name, amount);
                            inv.setItem(i, disItem);
                            index++;
                        } else inv.setItem(i, null);
                        break;
                    case "absorb_button":
                        // 初始化宝石镶嵌信息
                        Inventory inventory = customInventory.init(p);
                        // The button's lore is taken from a freshly built copy of the GUI so the
                        // %placeholders% are still present, since the live button's lore had them
                        // replaced on an earlier render.
                        ItemStack item = inventory.getItem(i);
                        ItemMeta meta = ItemUtils.getItemMeta(item);
                        List<String> lore = meta.getLore();
                        int probAdd = 0;
                        if (ItemUtils.notEmpty(probAddItem)) {
                            // The boost is read from the boost item's lore the same way the absorb
                            // button reads it.
                            probAdd = Strings.getNumber(ItemUtils.getItemMeta(probAddItem).getLore(), 1, ConfigManager.getIns().getAbsorbProbAddLore());
                        }
                        Bindings varBindings = new SimpleBindings();
                        // Only gemLevel, sender and gemItem are bound, so the formula here sees no
                        // gemAmount and none of the changes a before script would make.
                        long gemLevel = NBTUtils.getLong(gemItem, "gem_level");
                        varBindings.put("gemLevel", gemLevel);
                        varBindings.put("sender", p.getName());
                        varBindings.put("gemItem", gemItem);
                        double defProb;
                        try {
                            defProb = NumberUtils.toDouble(gem.getAbsorbProb().eval(varBindings));
                        } catch (ScriptException e) {
                            throw new RuntimeException(e);
                        }
                        // The displayed chance is capped, e.g. a boost of 30 on a base of 85 shows
                        // 100.0.
                        double absorbProb = Math.min(probAdd + defProb, 100.0);
                        // absorb_money comes from the gem item's NBT and is shown as a double,
                        // e.g. 50 shows as 50.0.
                        double absorbMoney = NBTUtils.getDouble(gemItem, "absorb_money");
                        lore.replaceAll(r -> r
                                .replace("%hole_name%", gem.getHole())
                                .replace("%absorb_money%", String.valueOf(absorbMoney))
                                .replace("%absorb_prob%", String.valueOf(absorbProb))
                        );
                        // Only the lore of the live button is changed; its name and type stay as
                        // they are.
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
     * Resets the display when the gem slot is empty. Material slots are cleared, and every
     * placeholder in a fresh copy of the button lore is replaced by the same MESSAGE_6 text.
     */
    private void initGemInfo(Player p, @NotNull GuiManager guiSM, Inventory inv) {
        for (CustomInventory customInventory : guiSM.getGuiSettingMap().values()) {
            if (!customInventory.getTitle().equals(inv.getTitle())) {
                continue;
            }
            for (int i = 0; i < customInventory.getLayout().length(); i++) {
                char key = customInventory.getLayout().charAt(i);
                String id = customInventory.getSlots().get(key).getId();
                switch (id) {
                    case "absorb_material_show":
                        inv.setItem(i, null);
                        break;
                    case "absorb_button":
                        // 初始化宝石镶嵌信息
                        Inventory inventory = customInventory.init(p);
                        ItemStack item = inventory.getItem(i);
                        ItemMeta meta = ItemUtils.getItemMeta(item);
                        List<String> lore = meta.getLore();
                        lore.replaceAll(r -> r
                                .replace("%hole_name%", Message.getIns().get(MsgNode.MESSAGE_6))
                                .replace("%absorb_money%", Message.getIns().get(MsgNode.MESSAGE_6))
                                .replace("%absorb_prob%", Message.getIns().get(MsgNode.MESSAGE_6))
                        );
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
