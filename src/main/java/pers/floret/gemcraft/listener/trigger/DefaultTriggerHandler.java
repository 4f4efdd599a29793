/*
 * Routes Bukkit events to trigger handlers and holds the cooldown check they share. Each listener
 * method creates a new handler for its event, and that handler runs the configured triggers of its
 * type. Before running a trigger, a handler asks isCooldown whether that trigger key fired too
 * recently for the player. After a run whose actions return true, the handler stores the time
 * itself.
 */
package pers.floret.gemcraft.listener.trigger;

import javax.script.Bindings;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.database.PlayerProfile;
import pers.floret.gemcraft.gem.Trigger;
import pers.floret.gemcraft.listener.trigger.impl.BlockBreakHandler;
import pers.floret.gemcraft.listener.trigger.impl.DamageHandler;
import pers.floret.gemcraft.listener.trigger.impl.EntityDeathHandler;
import pers.floret.gemcraft.listener.trigger.impl.InteractHandler;
import pers.floret.gemcraft.listener.trigger.impl.PickupItemHandler;
import pers.floret.gemcraft.listener.trigger.impl.PlayerShootHandler;
import pers.floret.gemcraft.script.function.Function;

public class DefaultTriggerHandler implements Listener {

    @EventHandler
    public void onDamage(@NotNull EntityDamageByEntityEvent e) {
        ITrigger iTrigger = new DamageHandler();
        iTrigger.execute(e);
    }

    @EventHandler
    public void on(@NotNull PlayerInteractEvent e) {
        ITrigger iTrigger = new InteractHandler();
        iTrigger.execute(e);
    }

    @EventHandler
    public void on(@NotNull EntityDeathEvent e) {
        ITrigger iTrigger = new EntityDeathHandler();
        iTrigger.execute(e);
    }

    @EventHandler
    public void on(EntityPickupItemEvent e) {
        ITrigger iTrigger = new PickupItemHandler();
        iTrigger.execute(e);
    }

    @EventHandler
    public void on(EntityShootBowEvent e) {
        ITrigger iTrigger = new PlayerShootHandler();
        iTrigger.execute(e);
    }

    @EventHandler
    public void on(BlockBreakEvent e) {
        ITrigger iTrigger = new BlockBreakHandler();
        iTrigger.execute(e);
    }

    /**
     * Cooldowns count whole seconds: the last run time in milliseconds (0 if the key never fired)
     * is subtracted from now and divided by 1000 with truncation. Example: a cooldown of 10 and a
     * last run 3.7 s ago give interval 3, so the trigger is blocked. The optional "cooldown"
     * function then runs with cooldown = 7 and the event. A cooldown of 0 never blocks, and the
     * map is only read here.
     */
    public static boolean isCooldown(String key, @NotNull Trigger trigger, @NotNull PlayerProfile playerProfile,
                               Bindings varBindings, Event event) {
        long cooldownTime = trigger.getCooldown();
        long time = playerProfile.getTriggerCooldownMap().getOrDefault(key, 0L);

        long interval = (System.currentTimeMillis() - time) / 1000;
        if (interval < cooldownTime) {
            Function cooldown = trigger.getFunctionMap().get("cooldown");
            if (cooldown != null) {
                varBindings.put("cooldown", cooldownTime - interval);
                varBindings.put("event", event);
                cooldown.run(varBindings);
            }
            return true;
        }
        return false;
    }
}
