/*
 * Runs every BLOCK_BREAK trigger for the breaking player, with the player name, the broken block
 * and the event as script variables. A trigger is skipped while its key is cooling down for that
 * player. Its cooldown starts only when its actions return a value that Strings.parseBoolean reads
 * as true.
 */
package pers.floret.gemcraft.listener.trigger.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.script.Bindings;
import javax.script.SimpleBindings;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.database.PlayerProfile;
import pers.floret.gemcraft.gem.Trigger;
import pers.floret.gemcraft.listener.trigger.DefaultTriggerHandler;
import pers.floret.gemcraft.listener.trigger.ITrigger;
import pers.floret.gemcraft.manager.DataManager;
import pers.floret.gemcraft.manager.TriggerManager;
import pers.floret.gemcraft.script.function.Function;
import pers.floret.gemcraft.util.Strings;

public class BlockBreakHandler implements ITrigger {
    @Override
    public void execute(Event event) {
        if (event instanceof BlockBreakEvent) {
            BlockBreakEvent e = (BlockBreakEvent) event;
            Player player = e.getPlayer();

            TriggerManager triggerSM = GemCraft.getIns().getTriggerManager();
            // A missing trigger type falls back to an empty map, so the method returns before
            // touching player data.
            Map<String, Trigger> triggerSettingObjs = triggerSM.getTriggerSettingMap().getOrDefault("BLOCK_BREAK", new ConcurrentHashMap<>());
            if (triggerSettingObjs.isEmpty()) {
                return;
            }

            DataManager playerDM = GemCraft.getIns().getDataManager();
            // The profile, found by the player's UUID, holds the last run time of each trigger
            // key.
            PlayerProfile playerProfile = playerDM.getPlayerDataMap().get(player.getUniqueId());

            for (Map.Entry<String, Trigger> entry : triggerSettingObjs.entrySet()) {
                String key = entry.getKey();

                // New bindings are made for each trigger, so variables added by a script or by
                // isCooldown do not carry over to the next trigger.
                Bindings varBindings = new SimpleBindings();
                varBindings.put("sender", player.getName()); // 触发者
                varBindings.put("breakBlock", e.getBlock()); // 被破坏方块
                varBindings.put("event", e); // 方块破坏事件

                // A trigger that is cooling down is skipped; the later triggers still run.
                if (DefaultTriggerHandler.isCooldown(key, entry.getValue(), playerProfile, varBindings, event)) {
                    continue;
                }

                Trigger trigger = entry.getValue();
                Function actions = trigger.getFunctionMap().get("actions");
                // Actions that return false leave the stored time unchanged, so the trigger can
                // run again on the next break.
                if (Strings.parseBoolean(actions.run(varBindings))) {
                    playerProfile.getTriggerCooldownMap().put(key, System.currentTimeMillis());
                }
            }
        }
    }
}
