/*
 * Passes each DragonCore key press to a new DragonKeyHandler, which runs the triggers for that
 * key.
 */
package pers.floret.gemcraft.listener.trigger;

import eos.moe.dragoncore.api.event.KeyPressEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

import pers.floret.gemcraft.listener.trigger.impl.DragonKeyHandler;

public class DCoreTriggerHandler implements Listener {

    @EventHandler
    public void on(KeyPressEvent e) {
        ITrigger iTrigger = new DragonKeyHandler();
        iTrigger.execute(e);
    }


}
