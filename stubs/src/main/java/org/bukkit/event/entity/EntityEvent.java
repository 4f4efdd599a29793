// Stand-in for Bukkit 1.12's org.bukkit.event.entity.EntityEvent (abstract class), for running GemCraft without a server.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public abstract class EntityEvent extends Event {
    protected Entity entity;

    public EntityEvent(Entity what) {
        entity = what;
    }

    public Entity getEntity() { return entity; }

}
