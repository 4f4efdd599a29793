// Stand-in for Bukkit 1.12's org.bukkit.entity.Damageable (interface), for running GemCraft without a server.
package org.bukkit.entity;

public interface Damageable extends Entity {
    void damage(double amount);
    void damage(double amount, Entity source);
    double getHealth();
    void setHealth(double health);
    @Deprecated
    double getMaxHealth();
}
