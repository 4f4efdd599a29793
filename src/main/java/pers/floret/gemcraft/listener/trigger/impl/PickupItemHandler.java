/*
 * Runs the PICKUP_ITEM triggers when a player picks up an item. Trigger definitions come from
 * TriggerManager and the player's PlayerProfile comes from DataManager. Each trigger gets its own
 * bindings describing the pickup. Triggers on cooldown, as judged by DefaultTriggerHandler, are
 * skipped. Otherwise the trigger's "actions" script runs, and a result that parses as true records
 * the current time as that trigger's cooldown start.
 */
package pers.floret.gemcraft.listener.trigger.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.script.Bindings;
import javax.script.SimpleBindings;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityPickupItemEvent;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.database.PlayerProfile;
import pers.floret.gemcraft.gem.Trigger;
import pers.floret.gemcraft.listener.trigger.DefaultTriggerHandler;
import pers.floret.gemcraft.listener.trigger.ITrigger;
import pers.floret.gemcraft.manager.DataManager;
import pers.floret.gemcraft.manager.TriggerManager;
import pers.floret.gemcraft.script.function.Function;
import pers.floret.gemcraft.util.Strings;

public class PickupItemHandler implements ITrigger {

    @Override
    public void execute(Event event) {
        if (event instanceof EntityPickupItemEvent) {

            EntityPickupItemEvent e = (EntityPickupItemEvent) event;
            // Pickups by entities other than players are ignored.
            if (e.getEntity() instanceof Player) {

                Player player = (Player) e.getEntity();
                TriggerManager triggerSM = GemCraft.getIns().getTriggerManager();
                // A fixed key selects the pickup triggers. An empty or missing map ends the
                // handling at once.
                Map<String, Trigger> triggerSettingObjs = triggerSM.getTriggerSettingMap().getOrDefault("PICKUP_ITEM", new ConcurrentHashMap<>());
                if (triggerSettingObjs.isEmpty()) return;
                DataManager playerDM = GemCraft.getIns().getDataManager();

                PlayerProfile playerProfile = playerDM.getPlayerDataMap().get(player.getUniqueId());

                for (Map.Entry<String, Trigger> entry : triggerSettingObjs.entrySet()) {

                    String key = entry.getKey();
                    Bindings varBindings = new SimpleBindings();
                    varBindings.put("sender", player.getName());
                    // itemEntity is the dropped item entity in the world, and itemStack is the
                    // stack it carries. Both are exposed so scripts can read either one.
                    varBindings.put("itemEntity", e.getItem());
                    varBindings.put("itemStack", e.getItem().getItemStack());
                    varBindings.put("event", e);

                    // A trigger on cooldown is skipped; the later triggers for this pickup still run.
                    if (DefaultTriggerHandler.isCooldown(key, entry.getValue(), playerProfile, varBindings, event)) continue;

                    // This is the same Trigger that was passed to the cooldown check just above.
                    Trigger trigger = entry.getValue();
                    Function actions = trigger.getFunctionMap().get("actions");

                    // The cooldown start is stored only when the script's result parses as true.
                    // Any other result lets the trigger fire again on the next pickup.
                    if (Strings.parseBoolean(actions.run(varBindings))) {
                        playerProfile.getTriggerCooldownMap().put(key, System.currentTimeMillis());
                    }
                }
            }
        }
    }
}
