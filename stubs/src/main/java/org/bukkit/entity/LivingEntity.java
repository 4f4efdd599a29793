// Stand-in for Bukkit 1.12's org.bukkit.entity.LivingEntity (interface), for running GemCraft without a server.
package org.bukkit.entity;

import org.bukkit.attribute.Attributable;

public interface LivingEntity extends Attributable, Entity, Damageable {
    Player getKiller();
}
