// Stand-in for Bukkit 1.12's org.bukkit.metadata.Metadatable (interface), for running GemCraft without a server.
package org.bukkit.metadata;

import java.util.List;


public interface Metadatable {
    void setMetadata(String metadataKey, MetadataValue newMetadataValue);

    List<MetadataValue> getMetadata(String metadataKey);

}
