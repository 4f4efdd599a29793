// Stand-in for AttributePlus 3.x's org.serverct.ersha.api.AttributeAPI, so GemCraft can run without the real plug-in.
package org.serverct.ersha.api;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.LivingEntity;
import org.serverct.ersha.attribute.data.AttributeData;

public class AttributeAPI {
    private static final Map<UUID, AttributeData> data = new ConcurrentHashMap<>();

    /** The entity's attribute data, made on first use. */
    public static AttributeData getAttrData(LivingEntity entity) {
        return data.computeIfAbsent(entity.getUniqueId(), u -> new AttributeData(u));
    }

    /** Adds (replaces) the attribute lines of a source. */
    public static void addSourceAttribute(AttributeData data, String source, List<String> attributes, boolean async) {
        data.putSource(source, attributes);
    }

    public static void takeSourceAttribute(AttributeData data, String source) {
        data.removeSource(source);
    }

    /** Recalculates the entity's attributes from its sources (the stand-in counts the recalculations). */
    public static void updateAttribute(LivingEntity entity) {
        getAttrData(entity).update();
    }
}
