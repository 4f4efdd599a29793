// Stand-in for AttributePlus 3.x's org.serverct.ersha.attribute.data.AttributeData (one entity's attributes by source), so GemCraft can run without the real plug-in.
package org.serverct.ersha.attribute.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class AttributeData {
    private final UUID uuid;
    private final Map<String, List<String>> sources = new LinkedHashMap<>();
    private final AtomicInteger updates = new AtomicInteger();

    public AttributeData(UUID uuid) {
        this.uuid = uuid;
    }

    public synchronized void putSource(String source, List<String> attributes) {
        sources.put(source, new ArrayList<>(attributes));
    }

    public synchronized void removeSource(String source) {
        sources.remove(source);
    }

    public void update() {
        updates.incrementAndGet();
    }

    /** Stand-in extra: the lines of each source. */
    public synchronized Map<String, List<String>> getSources() {
        Map<String, List<String>> copy = new LinkedHashMap<>();
        sources.forEach((k, v) -> copy.put(k, new ArrayList<>(v)));
        return copy;
    }

    /** Stand-in extra: how many times AttributeAPI.updateAttribute ran for the entity. */
    public int getUpdateCount() {
        return updates.get();
    }
}
