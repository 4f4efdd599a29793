// Stand-in for Bukkit 1.12's org.bukkit.metadata.FixedMetadataValue, for running GemCraft without a server.
// (Bukkit's extends LazyMetadataValue; a fixed value needs no laziness, so this extends the adapter directly.)
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue extends MetadataValueAdapter {
    private final Object internalValue;

    public FixedMetadataValue(Plugin owningPlugin, Object value) {
        super(owningPlugin);
        this.internalValue = value;
    }

    public Object value() {
        return internalValue;
    }

}
