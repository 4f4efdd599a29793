package pers.floret.gemcraft.api.event;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.entity.Player;

/**
 * 事件基类. Bukkit 1.12 keeps PlayerEvent's async constructor package-private, so the event is
 * synchronous, which 1.12 lets any thread fire.
 */
public abstract class BaseEvent extends PlayerEvent {

    public BaseEvent(Player who) {
        super(who);
    }

    /**
     * Fires the event; false when a cancellable event ends cancelled.
     */
    public boolean callEvent() {
        Bukkit.getPluginManager().callEvent(this);
        // A listener can only veto a Cancellable event; any other event always reports true.
        return !(this instanceof Cancellable) || !((Cancellable) this).isCancelled();
    }
}
