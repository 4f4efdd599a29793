/*
 * Runs the SHOOT_BOW triggers when a player fires a bow. Trigger definitions come from
 * TriggerManager and the shooter's PlayerProfile comes from DataManager. For each trigger it fills
 * new bindings with the shooter's name, the bow, the draw force and the event. It skips the
 * trigger if DefaultTriggerHandler reports a cooldown. Otherwise it runs the "actions" script, and
 * a true result records the current time as that trigger's last use.
 */
package pers.floret.gemcraft.listener.trigger.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.script.Bindings;
import javax.script.SimpleBindings;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityShootBowEvent;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.database.PlayerProfile;
import pers.floret.gemcraft.gem.Trigger;
import pers.floret.gemcraft.listener.trigger.DefaultTriggerHandler;
import pers.floret.gemcraft.listener.trigger.ITrigger;
import pers.floret.gemcraft.manager.DataManager;
import pers.floret.gemcraft.manager.TriggerManager;
import pers.floret.gemcraft.script.function.Function;
import pers.floret.gemcraft.util.Strings;

public class PlayerShootHandler implements ITrigger {

    @Override
    public void execute(Event event) {
        if (event instanceof EntityShootBowEvent) {
            EntityShootBowEvent e = (EntityShootBowEvent) event;
            // Only shots by players are handled. Skeletons and other shooters fall through without
            // effect.
            if (e.getEntity() instanceof Player) {

                Player player = (Player) e.getEntity();
                TriggerManager triggerSM = GemCraft.getIns().getTriggerManager();
                // A missing SHOOT_BOW entry becomes an empty map, which returns before any profile
                // lookup.
                Map<String, Trigger> triggerSettingObjs = triggerSM.getTriggerSettingMap().getOrDefault("SHOOT_BOW", new ConcurrentHashMap<>());
                if (triggerSettingObjs.isEmpty()) return;
                DataManager playerDM = GemCraft.getIns().getDataManager();

                PlayerProfile playerProfile = playerDM.getPlayerDataMap().get(player.getUniqueId());
                for (Map.Entry<String, Trigger> entry : triggerSettingObjs.entrySet()) {

                    String key = entry.getKey();
                    Bindings varBindings = new SimpleBindings();
                    varBindings.put("sender", player.getName());
                    varBindings.put("bowItem", e.getBow());
                    // getForce is the bow's draw strength as a float, ranging from 0.0 to 1.0 at
                    // full draw, and scripts can read it.
                    varBindings.put("force", e.getForce());
                    varBindings.put("event", e);

                    // A trigger on cooldown is skipped; the later SHOOT_BOW triggers still run for
                    // this shot.
                    if (DefaultTriggerHandler.isCooldown(key, entry.getValue(), playerProfile, varBindings, event)) continue;

                    Trigger trigger = entry.getValue();
                    Function actions = trigger.getFunctionMap().get("actions");

                    // Only a result that parses as true starts the cooldown for this trigger key.
                    // A false result leaves the trigger ready for the next shot.
                    if (Strings.parseBoolean(actions.run(varBindings))) {
                        playerProfile.getTriggerCooldownMap().put(key, System.currentTimeMillis());
                    }
                }
            }
        }
    }
}
