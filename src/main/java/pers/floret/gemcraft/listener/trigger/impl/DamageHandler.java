/*
 * Runs the DAMAGE triggers when a Player is the damager. Damage from any other kind of damager is
 * ignored. Each trigger gets the attacker's name, the damaged entity and the event. It is skipped
 * while its key is cooling down for the attacker, and its cooldown starts only when its actions
 * return true.
 */
package pers.floret.gemcraft.listener.trigger.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.script.Bindings;
import javax.script.SimpleBindings;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.database.PlayerProfile;
import pers.floret.gemcraft.gem.Trigger;
import pers.floret.gemcraft.listener.trigger.DefaultTriggerHandler;
import pers.floret.gemcraft.listener.trigger.ITrigger;
import pers.floret.gemcraft.manager.DataManager;
import pers.floret.gemcraft.manager.TriggerManager;
import pers.floret.gemcraft.script.function.Function;
import pers.floret.gemcraft.util.Strings;

public class DamageHandler implements ITrigger {
    @Override
    public void execute(Event event) {
        if (event instanceof EntityDamageByEntityEvent) {
            EntityDamageByEntityEvent e = (EntityDamageByEntityEvent) event;
            if (e.getDamager() instanceof Player) {
                Player player = (Player) e.getDamager();

                TriggerManager triggerSM = GemCraft.getIns().getTriggerManager();
                // With no DAMAGE triggers configured, the empty fallback map ends the handler
                // early.
                Map<String, Trigger> triggerSettingObjs = triggerSM.getTriggerSettingMap().getOrDefault("DAMAGE", new ConcurrentHashMap<>());
                if (triggerSettingObjs.isEmpty()) {
                    return;
                }

                DataManager playerDM = GemCraft.getIns().getDataManager();
                // Cooldowns are read from and written to the attacker's profile, not the damaged
                // entity's.
                PlayerProfile playerProfile = playerDM.getPlayerDataMap().get(player.getUniqueId());

                for (Map.Entry<String, Trigger> entry : triggerSettingObjs.entrySet()) {
                    String key = entry.getKey();

                    Bindings varBindings = new SimpleBindings();
                    // Scripts read these names: attacker is the player's name, while defense holds
                    // the entity itself, not a name.
                    varBindings.put("attacker", player.getName()); // 攻击者
                    varBindings.put("defense", e.getEntity()); // 受伤害实体
                    varBindings.put("event", e); // 伤害事件

                    // A trigger that is cooling down is skipped; the remaining DAMAGE triggers still
                    // run for this hit.
                    if (DefaultTriggerHandler.isCooldown(key, entry.getValue(), playerProfile, varBindings, event)) {
                        continue;
                    }

                    Trigger trigger = entry.getValue();
                    Function actions = trigger.getFunctionMap().get("actions");
                    // The time is taken after the actions have run, and a false result leaves the
                    // trigger ready for the next hit.
                    if (Strings.parseBoolean(actions.run(varBindings))) {
                        playerProfile.getTriggerCooldownMap().put(key, System.currentTimeMillis());
                    }
                }
            }
        }
    }
}
