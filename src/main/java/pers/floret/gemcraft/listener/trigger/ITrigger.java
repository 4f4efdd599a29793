/*
 * Common entry point through which listeners run an event-specific trigger handler.
 */
package pers.floret.gemcraft.listener.trigger;

import org.bukkit.event.Event;

public interface ITrigger {

    void execute(Event event);

}
