// Stand-in for Bukkit 1.12's org.bukkit.attribute.Attributable (interface), for running GemCraft without a server.
package org.bukkit.attribute;

public interface Attributable {
    AttributeInstance getAttribute(Attribute attribute);
}
