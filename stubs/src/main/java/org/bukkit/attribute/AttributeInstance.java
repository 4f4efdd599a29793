// Stand-in for Bukkit 1.12's org.bukkit.attribute.AttributeInstance (interface), for running GemCraft without a server.
package org.bukkit.attribute;

public interface AttributeInstance {
    Attribute getAttribute();
    void setBaseValue(double value);
    double getValue();
}
