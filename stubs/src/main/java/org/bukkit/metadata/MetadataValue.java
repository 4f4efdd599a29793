// Stand-in for Bukkit 1.12's org.bukkit.metadata.MetadataValue (interface), for running GemCraft without a server.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {
    Object value();

    long asLong();

    Plugin getOwningPlugin();

}
