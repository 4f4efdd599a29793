// Stand-in for AttributeSystem 2.x's com.skillw.attsystem.api.AttrAPI, so GemCraft can run without the real plug-in.
package com.skillw.attsystem.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.entity.LivingEntity;

public class AttrAPI {
    private static final Map<UUID, Map<String, List<String>>> attributes = new ConcurrentHashMap<>();
    private static final Map<UUID, AtomicInteger> updates = new ConcurrentHashMap<>();

    /** Adds (replaces) the attribute lines under a key of the entity. */
    public static void addAttribute(LivingEntity entity, String key, List<String> lines, boolean release) {
        Map<String, List<String>> map = attributes.computeIfAbsent(entity.getUniqueId(), u -> new LinkedHashMap<>());
        synchronized (map) {
            map.put(key, new ArrayList<>(lines));
        }
    }

    public static void removeAttribute(LivingEntity entity, String key) {
        Map<String, List<String>> map = attributes.get(entity.getUniqueId());
        if (map != null) synchronized (map) {
            map.remove(key);
        }
    }

    /** Recalculates the entity's attributes (the stand-in counts the recalculations). */
    public static void updateAttr(LivingEntity entity) {
        updates.computeIfAbsent(entity.getUniqueId(), u -> new AtomicInteger()).incrementAndGet();
    }

    /** Stand-in extra: the entity's lines by key. */
    public static Map<String, List<String>> getAttributes(LivingEntity entity) {
        Map<String, List<String>> map = attributes.getOrDefault(entity.getUniqueId(), new LinkedHashMap<>());
        Map<String, List<String>> copy = new LinkedHashMap<>();
        synchronized (map) {
            map.forEach((k, v) -> copy.put(k, new ArrayList<>(v)));
        }
        return copy;
    }

}
