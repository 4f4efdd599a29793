/*
 * Handles a press of the absorb button in a gem-socketing GUI. It finds the equipment, gem and
 * boost items by slot id, then checks the gem and a free matching hole in the equipment lore. It
 * runs the gem's before script and checks the costs. It fires a cancellable before event, then
 * takes the costs, the boost item and one gem before rolling the chance. On success it writes the
 * gem into the equipment's lore and NBT, runs the success script and fires the after event.
 */
package pers.floret.gemcraft.listener.inventory.absorb;

import java.util.List;

import javax.script.Bindings;
import javax.script.ScriptException;
import javax.script.SimpleBindings;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.api.event.AbsorbAfterEvent;
import pers.floret.gemcraft.api.event.AbsorbBeforeEvent;
import pers.floret.gemcraft.gem.Gem;
import pers.floret.gemcraft.gui.CustomInventory;
import pers.floret.gemcraft.language.Message;
import pers.floret.gemcraft.language.MsgNode;
import pers.floret.gemcraft.listener.inventory.GuiExecutor;
import pers.floret.gemcraft.manager.ConfigManager;
import pers.floret.gemcraft.manager.GemManager;
import pers.floret.gemcraft.manager.GuiManager;
import pers.floret.gemcraft.script.function.Function;
import pers.floret.gemcraft.util.CheckUtils;
import pers.floret.gemcraft.util.Logger;
import pers.floret.gemcraft.util.MathUtils;
import pers.floret.gemcraft.util.NumberUtils;
import pers.floret.gemcraft.util.Scheduler;
import pers.floret.gemcraft.util.Strings;
import pers.floret.gemcraft.util.nms.ItemUtils;
import pers.floret.gemcraft.util.nms.NBTUtils;

public class AbsorbButton implements GuiExecutor {
    /**
     * Keys into the gem's function map for the scripts run before the roll and after a success.
     */
    private static final String FUNCTION_BEFORE = "absorbBefore";
    private static final String FUNCTION_SUCCESS = "absorbSuccessful";

    @Override
    public void run(Player p, Inventory inv, ItemStack item) {
        ItemStack equipmentItem = null, gemItem = null, probAddItem = null;
        GuiManager guiSM = GemCraft.getIns().getGuiManager();
        // Layout character i describes inventory slot i. Every setting whose title matches the
        // open inventory is scanned, so a later match overwrites slots found by an earlier one,
        // and an item never found stays null.
        for (CustomInventory customInventory : guiSM.getGuiSettingMap().values()) {
            if (!customInventory.getTitle().equals(inv.getTitle())) {
                continue;
            }
            for (int i = 0; i < customInventory.getLayout().length(); i++) {
                char key = customInventory.getLayout().charAt(i);
                // Each layout character is expected to have a slot entry; its id decides which of
                // the three items the slot holds, and other ids are ignored.
                String id = customInventory.getSlots().get(key).getId();
                switch (id) {
                    case "absorb_equipment":
                        equipmentItem = inv.getItem(i);
                        break;
                    case "absorb_gem":
                        gemItem = inv.getItem(i);
                        break;
                    case "absorb_prob_add":
                        probAddItem = inv.getItem(i);
                        break;
                }
            }
        }
        // Each check below stops at the first missing piece and sends the player the message for
        // that piece.
        if (ItemUtils.isEmpty(equipmentItem)) {
            Logger.log(p, Message.getIns().get(MsgNode.MESSAGE_2));
            return;
        }
        if (ItemUtils.isEmpty(gemItem)) {
            Logger.log(p, Message.getIns().get(MsgNode.MESSAGE_3));
            return;
        }
        String gemKey = NBTUtils.getString(gemItem, "gem_key");
        if (gemKey == null) {
            Logger.log(p, Message.getIns().get(MsgNode.MESSAGE_7));
            return;
        }
        GemManager gemSM = GemCraft.getIns().getGemManager();
        Gem gem = gemSM.getGems().get(gemKey);
        // Keys that are not gems, or no longer loaded ones, stop silently with no message to the
        // player.
        if (gem == null || !gem.isGem()) return;
        String holeName = gem.getHole();
        // The lore may be null; getNextHole returns null for that, so such equipment gets the
        // no-free-hole message.
        List<String> lore = ItemUtils.getItemMeta(equipmentItem).getLore();
        String hole = getNextHole(lore, holeName);
        if (hole == null) {
            Logger.log(p, Message.getIns().get(MsgNode.MESSAGE_8));
            return;
        }
        // The lore position of the empty line for the chosen hole. It becomes the key prefix of
        // the NBT written on success, e.g. index 3 gives 3_gem and 3_hole.
        int index = lore.indexOf(ConfigManager.getIns().getFormatEmpty(hole));
        Function before = gem.getFunctionMap().get(FUNCTION_BEFORE);
        Bindings beforeBindings = new SimpleBindings();
        // gem_amount counts gems already in the equipment. It is read as an int here and written
        // back as a string after a success, e.g. 2 becomes "3".
        int gemAmount = NBTUtils.getInt(equipmentItem, "gem_amount");
        long gemLevel = NBTUtils.getLong(gemItem, "gem_level");
        beforeBindings.put("gemLevel", gemLevel);
        beforeBindings.put("gemAmount", gemAmount);
        beforeBindings.put("sender", p.getName());
        beforeBindings.put("gemItem", gemItem);
        // 执行宝石镶嵌前脚本
        if (!Strings.parseBoolean(before.run(beforeBindings), true)) return;
        // The before script may change gemLevel and gemItem in its bindings. The new level is read
        // back here and passed to the success script, and the same bindings feed the probability
        // formula below.
        gemLevel = NumberUtils.toLong(beforeBindings.get("gemLevel"));
        // 执行镶嵌费用检查
        List<String> needItems = gemSM.getNeedItems(gemKey);
        // Each cost entry is split on spaces: token 0 names what is charged and token 1 is the
        // amount. All entries are checked before any is taken, so a shortfall in a later entry
        // charges nothing.
        for (String str : needItems) {
            String s = str.split(" ")[0];
            int amount = NumberUtils.toInt(str.split(" ")[1]);
            if (!CheckUtils.checkItem(p, amount, s)) {
                Logger.log(p, Message.getIns().get(MsgNode.MESSAGE_10));
                return;
            }
        }
        int probAdd = 0;
        if (ItemUtils.notEmpty(probAddItem)) {
            // The boost item is used up after the event, before the roll, so it is lost on failure
            // but kept on cancellation.
            probAdd = Strings.getNumber(ItemUtils.getItemMeta(probAddItem).getLore(), 1, ConfigManager.getIns().getAbsorbProbAddLore());
        }
        double absorbProb;
        try {
            // The boost from the boost item's lore is added to the gem formula's result with no
            // cap applied here, e.g. 20 plus 60 gives 80.
            absorbProb = probAdd + NumberUtils.toDouble(gem.getAbsorbProb().eval(beforeBindings));
        } catch (ScriptException e) {
            // A failing probability script ends the click with an unchecked exception before
            // anything is charged.
            throw new RuntimeException(e);
        }
        AbsorbBeforeEvent absorbBeforeEvent = new AbsorbBeforeEvent(p, equipmentItem, gemItem, inv, absorbProb);
        // Costs and the boost item are taken only once no listener has cancelled here.
        if (!absorbBeforeEvent.callEvent()) return;
        // 扣除金币、点券
        for (String str : needItems) {
            String s = str.split(" ")[0];
            int amount = NumberUtils.toInt(str.split(" ")[1]);
            CheckUtils.consumeItem(p, amount, s);
        }
        if (ItemUtils.notEmpty(probAddItem)) ItemUtils.takeAmount(probAddItem, 1);
        ItemStack absorbGem = gemItem.clone();
        // If the before script put an ItemStack under gemItem, that item is what gets stored in
        // the equipment. The display name still comes from the stack in the slot.
        if (beforeBindings.get("gemItem") instanceof ItemStack) {
            absorbGem = ((ItemStack) beforeBindings.get("gemItem")).clone();
        }
        // The stored copy is a single item whatever the stack size, serialised to JSON for the NBT
        // entry.
        absorbGem.setAmount(1);
        String gemJsonData = ItemUtils.itemToJson(absorbGem);
        String gemName = gemItem.getItemMeta().getDisplayName();
        // 减少宝石数量
        ItemUtils.takeAmount(gemItem, 1);
        // 更新金币、点券显示
        GuiExecutor ge = new AbsorbInfoRefresh();
        // The refresh reads the slots on the next tick, so it shows the reduced gem stack.
        Scheduler.runTask(() -> ge.run(p, inv, null));
        // 计算概率
        if (!MathUtils.chance(absorbProb)) {
            // On a failed roll, the costs, the boost item and the gem stay spent, and the
            // equipment is left as it was.
            Logger.log(p, Message.getIns().get(MsgNode.MESSAGE_9));
            return;
        }
        // 设置Lore
        ItemUtils.setLore(equipmentItem, index, ConfigManager.getIns().getFormatAbsorb(hole, gemName));
        NBTUtils.setString(equipmentItem, index + "_gem", gemJsonData);
        NBTUtils.setString(equipmentItem, "gem_amount", String.valueOf(gemAmount + 1));
        NBTUtils.setString(equipmentItem, index + "_hole", hole);
        Function successful = gem.getFunctionMap().get(FUNCTION_SUCCESS);
        Bindings successfulBindings = new SimpleBindings();
        successfulBindings.put("gemLevel", gemLevel);
        // The success script sees the count from before this gem was added, and the gem stack
        // already reduced by one.
        successfulBindings.put("gemAmount", gemAmount);
        successfulBindings.put("sender", p.getName());
        successfulBindings.put("gemItem", gemItem);
        // 执行镶嵌成功脚本
        successful.run(successfulBindings);
        AbsorbAfterEvent absorbAfterEvent = new AbsorbAfterEvent(p, equipmentItem, gemItem, inv, absorbProb);
        // 触发宝石镶嵌成功事件
        absorbAfterEvent.callEvent();
    }

    /**
     * Picks the hole type to fill. holeName may list several types separated by commas, and the
     * first one in list order whose empty-hole line appears in the lore wins; e.g. "red,blue" with
     * only an empty blue line gives "blue". Returns null for missing lore or when no listed type
     * has an empty line.
     */
    private String getNextHole(List<String> lore, @NotNull String holeName) {
        if (lore == null) return null;
        String[] s = holeName.split(",");
        if (s.length > 1) {
            for (String hole : s) {
                int index = lore.indexOf(ConfigManager.getIns().getFormatEmpty(hole));
                if (index != -1) return hole;
            }
        } else {
            int index = lore.indexOf(ConfigManager.getIns().getFormatEmpty(holeName));
            if (index != -1) return holeName;
        }
        return null;
    }
}
