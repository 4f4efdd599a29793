/*
 * Runs death triggers and picks the trigger type by who died. A dead player runs PLAYER_DEATH
 * triggers, using that player's own profile for cooldowns. Any other living entity runs
 * ENTITY_DEATH triggers only when a player killed it, and the killer's profile holds the
 * cooldowns. In both branches, a trigger is skipped while cooling down and starts its cooldown
 * only when its actions return true.
 */
package pers.floret.gemcraft.listener.trigger.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.script.Bindings;
import javax.script.SimpleBindings;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDeathEvent;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.database.PlayerProfile;
import pers.floret.gemcraft.gem.Trigger;
import pers.floret.gemcraft.listener.trigger.DefaultTriggerHandler;
import pers.floret.gemcraft.listener.trigger.ITrigger;
import pers.floret.gemcraft.manager.DataManager;
import pers.floret.gemcraft.manager.TriggerManager;
import pers.floret.gemcraft.script.function.Function;
import pers.floret.gemcraft.util.Strings;

public class EntityDeathHandler implements ITrigger {
    @Override
    public void execute(Event event) {
        if (event instanceof EntityDeathEvent) {
            EntityDeathEvent e = (EntityDeathEvent) event;
            // Player deaths and other deaths are separate trigger types, so one death event runs
            // at most one of the two groups.
            if (e.getEntity() instanceof Player) {
                Player player = (Player) e.getEntity();

                TriggerManager triggerSM = GemCraft.getIns().getTriggerManager();
                Map<String, Trigger> triggerSettingObjs = triggerSM.getTriggerSettingMap().getOrDefault("PLAYER_DEATH", new ConcurrentHashMap<>());
                if (triggerSettingObjs.isEmpty()) {
                    return;
                }

                // 获取玩家属性数据对象
                DataManager playerDM = GemCraft.getIns().getDataManager();
                // In this branch, cooldowns are counted against the dead player, not the killer.
                PlayerProfile playerProfile = playerDM.getPlayerDataMap().get(player.getUniqueId());

                for (Map.Entry<String, Trigger> entry : triggerSettingObjs.entrySet()) {
                    String key = entry.getKey();

                    Bindings varBindings = new SimpleBindings();
                    varBindings.put("sender", player.getName()); // 触发者
                    // killer is null when the player was not killed by another player, and scripts
                    // receive it as it is.
                    varBindings.put("killer", e.getEntity().getKiller()); // 击杀者
                    varBindings.put("event", e); // 击杀事件

                    // A trigger still cooling down is skipped; the remaining death triggers still
                    // run.
                    if (DefaultTriggerHandler.isCooldown(key, entry.getValue(), playerProfile, varBindings, event)) {
                        continue;
                    }

                    Trigger trigger = entry.getValue();
                    Function actions = trigger.getFunctionMap().get("actions");
                    if (Strings.parseBoolean(actions.run(varBindings))) {
                        playerProfile.getTriggerCooldownMap().put(key, System.currentTimeMillis());
                    }
                }
            } else {
                LivingEntity entity = e.getEntity();

                TriggerManager triggerSM = GemCraft.getIns().getTriggerManager();
                // The trigger check comes before the killer check, and either one ends the handler
                // with no effect when it fails.
                Map<String, Trigger> triggerSettingObjs = triggerSM.getTriggerSettingMap().getOrDefault("ENTITY_DEATH", new ConcurrentHashMap<>());
                if (triggerSettingObjs.isEmpty()) {
                    return;
                }

                // 获取玩家属性数据对象
                Player player = entity.getKiller();
                // Deaths without a player killer, such as fall damage or a kill by another mob,
                // run no ENTITY_DEATH triggers, because there is no player profile to hold the
                // cooldown.
                if (player == null) {
                    return;
                }
                DataManager playerDM = GemCraft.getIns().getDataManager();
                PlayerProfile playerProfile = playerDM.getPlayerDataMap().get(player.getUniqueId());

                for (Map.Entry<String, Trigger> entry : triggerSettingObjs.entrySet()) {
                    String key = entry.getKey();

                    Bindings varBindings = new SimpleBindings();
                    // Unlike the player branch, there is no sender: scripts get the dead entity
                    // and the killing player.
                    varBindings.put("entity", e.getEntity());
                    varBindings.put("killer", e.getEntity().getKiller());
                    varBindings.put("event", e);

                    // As in the player branch, a trigger still cooling down is skipped for this
                    // death.
                    if (DefaultTriggerHandler.isCooldown(key, entry.getValue(), playerProfile, varBindings, event)) {
                        continue;
                    }

                    Trigger trigger = entry.getValue();
                    Function actions = trigger.getFunctionMap().get("actions");
                    // Only a true result stores the run time in the killer's profile, so a false
                    // result leaves the trigger ready for the next kill.
                    if (Strings.parseBoolean(actions.run(varBindings))) {
                        playerProfile.getTriggerCooldownMap().put(key, System.currentTimeMillis());
                    }
                }
            }
        }
    }
}
