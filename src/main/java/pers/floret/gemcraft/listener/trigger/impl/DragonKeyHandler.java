/*
 * Runs the triggers registered for a pressed DragonCore key. Each trigger gets the player name,
 * the event and the key text, passes through the shared cooldown check, and records its run time
 * only when its actions return true.
 */
package pers.floret.gemcraft.listener.trigger.impl;

import eos.moe.dragoncore.api.event.KeyPressEvent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.script.Bindings;
import javax.script.SimpleBindings;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.database.PlayerProfile;
import pers.floret.gemcraft.gem.Trigger;
import pers.floret.gemcraft.listener.trigger.DefaultTriggerHandler;
import pers.floret.gemcraft.listener.trigger.ITrigger;
import pers.floret.gemcraft.manager.DataManager;
import pers.floret.gemcraft.manager.TriggerManager;
import pers.floret.gemcraft.script.function.Function;
import pers.floret.gemcraft.util.Strings;

public class DragonKeyHandler implements ITrigger {
    @Override
    public void execute(Event event) {
        if (event instanceof KeyPressEvent) {
            KeyPressEvent e = (KeyPressEvent) event;

            // Example: a press of key R looks up triggers of type KEY_R. A key with no triggers
            // returns at once.
            String trigger = "KEY_" + e.getKey();

            Player player = e.getPlayer();

            TriggerManager triggerSM = GemCraft.getIns().getTriggerManager();
            Map<String, Trigger> triggerSettingObjs = triggerSM.getTriggerSettingMap().getOrDefault(trigger, new ConcurrentHashMap<>());
            if (triggerSettingObjs.isEmpty()) {
                return;
            }

            // 获取玩家属性数据对象
            DataManager playerDM = GemCraft.getIns().getDataManager();
            // Cooldowns live in the presser's profile, keyed by trigger key, so each player cools
            // down separately.
            PlayerProfile playerProfile = playerDM.getPlayerDataMap().get(player.getUniqueId());

            for (Map.Entry<String, Trigger> entry : triggerSettingObjs.entrySet()) {
                String key = entry.getKey();

                Bindings varBindings = new SimpleBindings();
                varBindings.put("sender", player.getName());
                varBindings.put("event", e);
                varBindings.put("key", e.getKey());

                // Cooldown is per trigger key: one key still cooling down is skipped, and the later
                // triggers of this press still run.
                if (DefaultTriggerHandler.isCooldown(key, entry.getValue(), playerProfile, varBindings, event)) {
                    continue;
                }

                Trigger triggerSettingObj = entry.getValue();
                Function actions = triggerSettingObj.getFunctionMap().get("actions");
                // A false result from the actions leaves the cooldown unstarted, so the next press
                // can run the trigger again.
                if (Strings.parseBoolean(actions.run(varBindings))) {
                    playerProfile.getTriggerCooldownMap().put(key, System.currentTimeMillis());
                }
            }
        }
    }
}
