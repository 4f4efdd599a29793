// Stand-in for AttributePlus 2.x's org.serverct.ersha.jd.AttributeAPI, so GemCraft can run without the real plug-in.
package org.serverct.ersha.jd;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Entity;
import org.serverct.ersha.jd.attribute.AttributeData;

public class AttributeAPI {
    private static final Map<UUID, AttributeData> data = new ConcurrentHashMap<>();

    /** The entity's attribute data, made on first use. */
    public static AttributeData getAttrData(Entity entity) {
        return data.computeIfAbsent(entity.getUniqueId(), u -> new AttributeData(u));
    }
}
