/*
 * Handles a click on a gem shown in the removal GUI. It finds the equipment item placed in the GUI
 * and locates the socket whose stored gem equals the clicked item. It runs the gem's removeBefore
 * script, clears that socket, then rolls the gem's removal chance to decide whether the gem is
 * returned and removeSuccessful is run. Sockets are keyed by lore line index: NBT string "<i>_gem"
 * holds the gem as JSON and "<i>_hole" holds the socket type. Except on the early returns and a
 * failed roll, it then schedules RemoveInfoRefresh to redraw the gem display.
 */
package pers.floret.gemcraft.listener.inventory.remove;

import java.util.List;
import java.util.Objects;

import javax.script.Bindings;
import javax.script.ScriptException;
import javax.script.SimpleBindings;

import net.minecraft.server.v1_12_R1.MojangsonParseException;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.gem.Gem;
import pers.floret.gemcraft.gui.CustomInventory;
import pers.floret.gemcraft.gui.InventorySlot;
import pers.floret.gemcraft.language.Message;
import pers.floret.gemcraft.language.MsgNode;
import pers.floret.gemcraft.listener.inventory.GuiExecutor;
import pers.floret.gemcraft.manager.ConfigManager;
import pers.floret.gemcraft.manager.GuiManager;
import pers.floret.gemcraft.script.function.Function;
import pers.floret.gemcraft.util.InventoryUtils;
import pers.floret.gemcraft.util.Logger;
import pers.floret.gemcraft.util.MathUtils;
import pers.floret.gemcraft.util.NumberUtils;
import pers.floret.gemcraft.util.Scheduler;
import pers.floret.gemcraft.util.Strings;
import pers.floret.gemcraft.util.nms.ItemUtils;
import pers.floret.gemcraft.util.nms.NBTUtils;

public class RemoveButton implements GuiExecutor {

    /**
     * Keys into the gem's function map: the before-function can stop the removal, and the
     * success-function runs only when the roll succeeds.
     */
    private static final String FUNCTION_BEFORE = "removeBefore";
    private static final String FUNCTION_SUCCESS = "removeSuccessful";


    @SuppressWarnings("ConstantConditions")
    @Override
    public void run(Player p, Inventory inv, ItemStack item) {
        // The layout string's character at position i names the slot config for inventory slot i.
        // Every GUI config whose title equals this inventory's title is scanned, and if several
        // positions are marked remove_equipment, the last one wins.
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

        if(ItemUtils.isEmpty(equipmentItem)) {
            return;
        }
        // A lore line index doubles as the socket number, so the lore size bounds which sockets
        // are checked.
        List<String> lore = ItemUtils.getItemMeta(equipmentItem).getLore();
        if(lore == null) {
            return; // 武器无宝石槽
        }
        // Walks from the last lore line down and stops at the first socket whose gem equals the
        // clicked item, so with two identical gems the one on the higher line is removed. A line
        // with no "<i>_gem" data is skipped.
        for(int i = lore.size() - 1; i >= 0; i--) {
            String gemJsonData = NBTUtils.getString(equipmentItem, i + "_gem");
            if(gemJsonData == null) {
                continue;
            }
            try {
                ItemStack gemItem = ItemUtils.jsonToItem(gemJsonData);

                if(gemItem.equals(item)) {
                    String gemKey = NBTUtils.getString(gemItem, "gem_key");
                    Gem gem = GemCraft.getIns().getGemManager().getGems().get(gemKey);

                    Function before = gem.getFunctionMap().get(FUNCTION_BEFORE); // 拆卸前
                    Bindings beforeBindings = new SimpleBindings();
                    int gemLevel = NBTUtils.getInt(gemItem, "gem_level");
                    int gemAmount = NBTUtils.getInt(equipmentItem, "gem_amount"); // 获取武器宝石使用数
                    beforeBindings.put("gemLevel", gemLevel);
                    beforeBindings.put("gemAmount", gemAmount);
                    beforeBindings.put("sender", p.getName());
                    beforeBindings.put("gemItem", gemItem);
                    // The script result is parsed as a boolean that defaults to true. A false
                    // result breaks out without touching the item, and the display is still
                    // refreshed.
                    if(!Strings.parseBoolean(before.run(beforeBindings), true)) {
                        break;
                    }

                    // 获取拆卸概率
                    double removeProb;
                    try {
                        // The probability expression is evaluated against the same bindings object
                        // the removeBefore function was given.
                        removeProb = NumberUtils.toDouble(gem.getRemoveProb().eval(beforeBindings));
                    } catch (ScriptException e) {
                        throw new RuntimeException(e);
                    }
                    // The socket is emptied before the chance roll: its lore line is rewritten to
                    // the empty format of the stored hole type and both NBT keys are dropped, so
                    // even a failed roll leaves it empty. For example, gem_amount 3 becomes 2
                    // either way.
                    String hole = Objects.requireNonNull(NBTUtils.getString(equipmentItem, i + "_hole"));
                    ItemUtils.setLore(equipmentItem, i, ConfigManager.getIns().getFormatEmpty(hole));
                    NBTUtils.remove(equipmentItem, i + "_gem");
                    NBTUtils.remove(equipmentItem, i + "_hole");

                    // 更新宝石使用数
                    int currentGemAmount = gemAmount - 1;
                    NBTUtils.setString(equipmentItem, "gem_amount", currentGemAmount);

                    // 判断是否拆卸宝石
                    if(MathUtils.chance(removeProb)) {
                        // 有几率返还宝石
                        if(beforeBindings.get("gemItem") instanceof ItemStack) { // 看看有没有物品
                            // Gives back whatever the removeBefore script left under "gemItem",
                            // not necessarily the parsed gem. Nothing is given if that binding is
                            // no longer an ItemStack or if the config cancels gem return.
                            ItemStack giveGemItem = (ItemStack) beforeBindings.get("gemItem");
                            if(!ConfigManager.getIns().isCancelBackGem()) { // 配置文件配置是否不会返还宝石
                                InventoryUtils.safeGiveItem(p, giveGemItem);
                            }
                        }

                        Function successful = gem.getFunctionMap().get(FUNCTION_SUCCESS);
                        Bindings successfulBindings = new SimpleBindings();
                        successfulBindings.put("gemLevel", gemLevel);
                        // gemAmount here is the count before the decrement.
                        successfulBindings.put("gemAmount", gemAmount);
                        successfulBindings.put("sender", p.getName());
                        successfulBindings.put("gemItem", gemItem);
                        successful.run(successfulBindings);
                    } else {
                        // On a failed roll the method returns early, so no refresh task is
                        // scheduled.
                        Logger.log(p, Message.getIns().get(MsgNode.MESSAGE_11));
                        return;
                    }
                    break;
                }
            } catch (MojangsonParseException e) {
                throw new RuntimeException(e);
            }
        }

        final GuiExecutor ge = new RemoveInfoRefresh();
        // The refresh runs in a main-thread task and rebuilds the gem display from the updated
        // equipment.
        Scheduler.runTask(() -> ge.run(p, inv, null));
    }

}
