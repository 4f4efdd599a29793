/*
 * Handles a click on the upgrade button of a gem upgrade GUI. run finds the gem, upgrade and bonus
 * items by matching the open inventory's title to a configured layout. It then finds the gem's
 * upgrade tier from its level, rolls the level gain from the upgrade item's lore and runs the
 * tier's condition script. Materials and items are consumed only after every required material has
 * been checked and the success chance has been computed. After the chance roll, setGemLevel builds
 * a new gem at the lowered or raised level and puts it in the gem slot, and a scheduled
 * UpgradeInfoRefresh redraws the material and chance display.
 */
package pers.floret.gemcraft.listener.inventory.upgrade;

import java.util.List;
import java.util.Random;

import javax.script.Bindings;
import javax.script.ScriptException;
import javax.script.SimpleBindings;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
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
import pers.floret.gemcraft.script.function.Function;
import pers.floret.gemcraft.util.CheckUtils;
import pers.floret.gemcraft.util.Logger;
import pers.floret.gemcraft.util.MathUtils;
import pers.floret.gemcraft.util.NumberUtils;
import pers.floret.gemcraft.util.Scheduler;
import pers.floret.gemcraft.util.Strings;
import pers.floret.gemcraft.util.nms.ItemUtils;
import pers.floret.gemcraft.util.nms.NBTUtils;

public class UpgradeButton implements GuiExecutor {
    @Override
    public void run(Player p, Inventory inv, ItemStack item) {
        // Any of these stays null when no layout with this title has a slot with that id. The gem
        // and upgrade item are then reported missing, while the bonus item is optional.
        ItemStack gemItem = null, upgradeItem = null, probAddItem = null;

        GuiManager guiSM = GemCraft.getIns().getGuiManager();

        for (CustomInventory customInventory : guiSM.getGuiSettingMap().values()) {
            if (!customInventory.getTitle().equals(inv.getTitle())) continue;

            // Layout position i is used as inventory slot i, so each layout character names the
            // setting for that slot. If several layouts share the title, a later one overwrites
            // what an earlier one found.
            for (int i = 0; i < customInventory.getLayout().length(); i++) {
                char key = customInventory.getLayout().charAt(i);
                String id = customInventory.getSlots().get(key).getId();

                switch (id) {
                    case "upgrade_gem" -> gemItem = inv.getItem(i);
                    case "upgrade_item" -> upgradeItem = inv.getItem(i);
                    case "upgrade_prob_add" -> probAddItem = inv.getItem(i);
                }
            }
        }

        if (ItemUtils.isEmpty(gemItem)) {
            Logger.log(p, Message.getIns().get(MsgNode.MESSAGE_12));
            return;
        }

        String gemKey = NBTUtils.getString(gemItem, "gem_key");
        if (gemKey == null) {
            Logger.log(p, Message.getIns().get(MsgNode.MESSAGE_13));
            return;
        }

        if (ItemUtils.isEmpty(upgradeItem)) {
            Logger.log(p, Message.getIns().get(MsgNode.MESSAGE_14));
            return;
        }

        long gemLevel = NBTUtils.getLong(gemItem, "gem_level");

        UpgradeManager upgradeSM = GemCraft.getIns().getUpgradeManager();
        List<GemUpgrade> gemUpgrades = upgradeSM.getGemUpgrades().getOrDefault(gemKey, List.of());

        // Every tier whose "start-end" range holds the level is visited, and the last match wins.
        // For example, with tiers "0-5" and "5-10", level 5 picks index 1.
        int index = -1;
        for (int i = 0; i < gemUpgrades.size(); i++) {
            GemUpgrade upgradeSetting = gemUpgrades.get(i);
            int start = NumberUtils.toInt(upgradeSetting.getLevelRange().split("-")[0]);
            int end = NumberUtils.toInt(upgradeSetting.getLevelRange().split("-")[1]);

            if (gemLevel >= start && gemLevel <= end)
                index = i;
        }
        if (index == -1) {
            Logger.log(p, Message.getIns().get(MsgNode.MESSAGE_15));
            return;
        }

        String upgradeLore = ConfigManager.getIns().getUpgradeLore();
        List<String> upgradeItemLore = ItemUtils.getItemMeta(upgradeItem).getLore();
        // The number read with index 1 from the upgrade item's lore is the minimum gain. A result
        // of 0 is reported as if no upgrade item were present.
        int min = Strings.getNumber(upgradeItemLore, 1, upgradeLore);
        if (min == 0) {
            Logger.log(p, Message.getIns().get(MsgNode.MESSAGE_14));
            return;
        }
        int max = Strings.getNumber(upgradeItemLore, 2, upgradeLore);

        int addLevel;
        if (max != 0) {
            // Picks a whole number from min to max, both included; max 0 means a fixed gain of min.
            addLevel = (int) (min + (max - min + 1) * new Random().nextDouble());
        }else {
            addLevel = min;
        }

        GemUpgrade upgradeSetting = gemUpgrades.get(index);
        Function condition = upgradeSetting.getCondition();

        Bindings conditionBindings = new SimpleBindings();
        conditionBindings.put("gemLevel", gemLevel);
        conditionBindings.put("sender", p.getName());
        conditionBindings.put("gemItem", gemItem);
        // The condition sees the gem's current level, the player's name and the gem stack. When it
        // does not hold, run returns without a message, and nothing has been taken yet.
        if (!Strings.parseBoolean(condition.run(conditionBindings), true)) return;

        // Each entry is split on spaces: the first token is the item id given to CheckUtils and
        // the second is the amount.
        List<String> needItems = upgradeSM.getNeedItems(gemKey, index);

        // Every entry is checked before any is consumed, so a player who lacks one material loses
        // nothing.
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
            // With no bonus item in its slot, the bonus stays 0.
            probAdd = Strings.getNumber(ItemUtils.getItemMeta(probAddItem).getLore(), 1, ConfigManager.getIns().getUpgradeProbAddLore());
        }
        Gem gem = GemCraft.getIns().getGemManager().getGems().get(gemKey);
        double upgradeProb;
        try {
            // The bonus is added without a cap, unlike the value shown on the button, which is
            // capped at 100. The chance is worked out before anything is taken, so a script that
            // fails costs nothing.
            upgradeProb = probAdd + NumberUtils.toDouble(gem.getUpgradeProb().eval(conditionBindings));
        } catch (ScriptException e) {
            // A failing chance script ends the click with an unchecked exception before any item
            // is taken.
            throw new RuntimeException(e);
        }

        for (String str : needItems) {
            String s = str.split(" ")[0];
            int amount = NumberUtils.toInt(str.split(" ")[1]);

            CheckUtils.consumeItem(p, amount, s);
        }

        // One bonus item and one upgrade item are used on each attempt, whether the roll then
        // succeeds or fails.
        if (ItemUtils.notEmpty(probAddItem)) ItemUtils.takeAmount(probAddItem, 1);
        ItemUtils.takeAmount(upgradeItem, 1);

        GuiExecutor ge = new UpgradeInfoRefresh();
        // The refresh runs on the main thread on the next tick, after setGemLevel has replaced the
        // gem.
        Scheduler.runTask(() -> ge.run(p, inv, null));

        // The variable data is read from the old gem stack, so the rebuilt gem keeps its stored
        // variables.
        List<String> varData = NBTUtils.getStringList(gemItem, "gem_var_data");

        if (!MathUtils.chance(upgradeProb)) {
            // 失败
            String[] split = upgradeSetting.getFailedTakeLevel().split("-");
            int failedTakeLevel;
            if (split.length > 1) {
                int minTakeLv = NumberUtils.toInt(split[0]);
                int maxTakeLv = NumberUtils.toInt(split[1]);

                // Like addLevel: "1-3" takes away 1, 2 or 3 levels.
                failedTakeLevel = (int) (minTakeLv + (maxTakeLv - minTakeLv + 1) * new Random().nextDouble());
            }else {
                // A value with no '-' is a fixed loss. For example, "2" always takes two levels.
                failedTakeLevel = NumberUtils.toInt(upgradeSetting.getFailedTakeLevel());
            }

            if (failedTakeLevel != 0) {
                // The level never drops below 0: a gem at level 1 that loses 3 levels ends at
                // level 0.
                long lv = Math.max(gemLevel - failedTakeLevel, 0);
                Logger.log(p, Strings.replace(Message.getIns().get(MsgNode.MESSAGE_16), failedTakeLevel));
                setGemLevel(p, gemKey, inv, lv, varData);
            }else
                Logger.log(p, Message.getIns().get(MsgNode.MESSAGE_17));
            return;
        }

        // The gain is capped at the gem's max level: level 8 plus a gain of 4 with a max of 10
        // gives 10.
        long lv = Math.min(gemLevel + addLevel, gem.getMaxLevel());
        setGemLevel(p, gemKey, inv, lv, varData);

        Function successful = upgradeSetting.getSuccessful();

        Bindings successfulBindings = new SimpleBindings();
        // The success script sees the new level, while gemItem still refers to the old gem stack.
        successfulBindings.put("gemLevel", lv);
        successfulBindings.put("sender", p.getName());
        successfulBindings.put("gemItem", gemItem);

        successful.run(successfulBindings);
    }

    /**
     * Rebuilds the gem through the API from its stored variables with the level replaced, then
     * places it in every upgrade_gem slot of each layout with this title.
     */
    private void setGemLevel(Player p, String gemKey, Inventory inv, long lv, @NotNull List<String> varData) {
        Bindings varBindings = new SimpleBindings();
        for (String s : varData) {
            // Entries must be "key=value"; only the first '=' splits, so "k=" gives an empty value,
            // and an entry with no '=' fails.
            String key = s.split("=", 2)[0];
            String v = s.split("=", 2)[1];
            varBindings.put(key, v);
        }
        // This is put after the loop so that it overrides any gemLevel entry in the stored data.
        varBindings.put("gemLevel", lv);

        ItemStack newGem = GemCraft.getIns().getApi().generateGem(p, gemKey, varBindings);

        GuiManager guiSM = GemCraft.getIns().getGuiManager();
        for (CustomInventory customInventory : guiSM.getGuiSettingMap().values()) {
            if (!customInventory.getTitle().equals(inv.getTitle())) continue;

            for (int i = 0; i < customInventory.getLayout().length(); i++) {
                char key = customInventory.getLayout().charAt(i);
                String id = customInventory.getSlots().get(key).getId();

                if (id.equals("upgrade_gem"))
                    inv.setItem(i, newGem);
            }
        }
    }
}
