// Stand-in for AttributePlus 2.x's org.serverct.ersha.jd.attribute.AttributeData (one entity's attributes by API source), so GemCraft can run without the real plug-in.
package org.serverct.ersha.jd.attribute;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class AttributeData {
    private final UUID uuid;
    private final Map<String, List<String>> apiAttributes = new LinkedHashMap<>();
    private final AtomicInteger updates = new AtomicInteger();

    public AttributeData(UUID uuid) {
        this.uuid = uuid;
    }

    /** Adds (replaces) the attribute lines of a source; they count from the next update. */
    public synchronized void addApiAttribute(String source, List<String> attributes, boolean isAsync) {
        apiAttributes.put(source, new ArrayList<>(attributes));
    }

    public synchronized void deleteApiAttribute(String source) {
        apiAttributes.remove(source);
    }

    /** Recalculates the entity's attributes from its sources (the stand-in counts the recalculations). */
    public void updateAttribute(boolean isAsync) {
        updates.incrementAndGet();
    }

    /** Stand-in extra: the lines of each source. */
    public synchronized Map<String, List<String>> getSources() {
        Map<String, List<String>> copy = new LinkedHashMap<>();
        apiAttributes.forEach((k, v) -> copy.put(k, new ArrayList<>(v)));
        return copy;
    }

}
