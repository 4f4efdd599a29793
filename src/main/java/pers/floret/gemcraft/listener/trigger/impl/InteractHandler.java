/*
 * Runs the configured scripts for a player's interaction, choosing the set of triggers by the name
 * of the event's action, such as RIGHT_CLICK_BLOCK. It reads the trigger map from the plugin's
 * TriggerManager and the player's PlayerProfile from DataManager. For each trigger it builds
 * script bindings and asks DefaultTriggerHandler whether the trigger is on cooldown. Otherwise it
 * runs the trigger's "actions" function. A true result stores the current time in the profile's
 * cooldown map under that trigger's key.
 */
package pers.floret.gemcraft.listener.trigger.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.script.Bindings;
import javax.script.SimpleBindings;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.database.PlayerProfile;
import pers.floret.gemcraft.gem.Trigger;
import pers.floret.gemcraft.listener.trigger.DefaultTriggerHandler;
import pers.floret.gemcraft.listener.trigger.ITrigger;
import pers.floret.gemcraft.manager.DataManager;
import pers.floret.gemcraft.manager.TriggerManager;
import pers.floret.gemcraft.script.function.Function;
import pers.floret.gemcraft.util.Strings;

public class InteractHandler implements ITrigger {

    @Override
    public void execute(Event event) {
        if (event instanceof PlayerInteractEvent) {

            PlayerInteractEvent e = (PlayerInteractEvent) event;
            // The action enum name is used twice: as the key into the trigger settings, and to
            // detect block clicks further down.
            String name = e.getAction().name();

            Player player = e.getPlayer();
            ItemStack item = e.getItem();
            TriggerManager triggerSM = GemCraft.getIns().getTriggerManager();
            // When no triggers are configured for this action, getOrDefault yields an empty map
            // and the next line returns.
            Map<String, Trigger> triggerSettingObjs = triggerSM.getTriggerSettingMap().getOrDefault(name, new ConcurrentHashMap<>());
            if (triggerSettingObjs.isEmpty()) return;
            DataManager playerDM = GemCraft.getIns().getDataManager();

            PlayerProfile playerProfile = playerDM.getPlayerDataMap().get(player.getUniqueId());

            for (Map.Entry<String, Trigger> entry : triggerSettingObjs.entrySet()) {

                String key = entry.getKey();
                // Each trigger gets a new Bindings holding only sender, item and event, so entries
                // added for one trigger are not reused for the next.
                Bindings varBindings = new SimpleBindings();
                varBindings.put("sender", player.getName());
                varBindings.put("item", item);
                varBindings.put("event", e);

                Trigger trigger = entry.getValue();
                // A trigger still on cooldown is skipped; the remaining triggers for this action
                // still run for this event.
                if (DefaultTriggerHandler.isCooldown(key, trigger, playerProfile, varBindings, event)) continue;

                Function actions = trigger.getFunctionMap().get("actions");

                // Only actions whose names end in BLOCK, namely LEFT_CLICK_BLOCK and
                // RIGHT_CLICK_BLOCK, add clickBlock. It is added after the cooldown check, so only
                // the actions script sees it.
                if (name.endsWith("BLOCK")) varBindings.put("clickBlock", e.getClickedBlock());
                // The timestamp is written only when an actions function exists and its result
                // parses as true. A trigger without actions never enters cooldown.
                if (actions != null) if (Strings.parseBoolean(actions.run(varBindings))) playerProfile.getTriggerCooldownMap().put(key, System.currentTimeMillis());
            }
        }
    }
}
