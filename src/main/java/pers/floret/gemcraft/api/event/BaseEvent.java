package pers.floret.gemcraft.api.event;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.entity.Player;

/**
 * 事件基类: the GUI tasks fire these from async tasks, so an event made off the main thread is
 * asynchronous.
 */
public abstract class BaseEvent extends PlayerEvent {

    public BaseEvent(Player who) {
        super(who, !Bukkit.isPrimaryThread());
    }

    /**
     * Fires the event; false when a cancellable event ends cancelled.
     */
    public boolean callEvent() {
        Bukkit.getPluginManager().callEvent(this);
        return !(this instanceof Cancellable) || !((Cancellable) this).isCancelled();
    }
}
