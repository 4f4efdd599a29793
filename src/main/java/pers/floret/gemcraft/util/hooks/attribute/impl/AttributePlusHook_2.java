/*
 * Applies lore-based attribute lists to players and entities through an attribute API that is
 * reached only by reflection. The constructor resolves four methods once. Each operation fetches
 * the target's attribute data object, deletes the entry under a key, adds the new lore under that
 * key and asks the data to update. Player keys are remembered per UUID so that clearing can delete
 * each of them later. Entities use the name from GemCraft.getIns() as their single key.
 */
package pers.floret.gemcraft.util.hooks.attribute.impl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.util.hooks.attribute.AttributeHelper;

public class AttributePlusHook_2 implements AttributeHelper {
    /**
     * Static lookup that takes an Entity and returns its attribute data object, so it is always
     * invoked with a null receiver.
     */
    private final Method xGetAttrData;
    private final Method xAddApiAttribute;
    private final Method xDeleteApiAttribute;
    private final Method xUpdateAttribute;
    public AttributePlusHook_2() {
        try {
            Class<?> zAttributeAPI = Class.forName("org.serverct.ersha.jd.AttributeAPI");
            this.xGetAttrData = zAttributeAPI.getMethod("getAttrData", Entity.class);
            Class<?> zAttributeData = Class.forName("org.serverct.ersha.jd.attribute.AttributeData");
            this.xAddApiAttribute = zAttributeData.getMethod("addApiAttribute", String.class, List.class, boolean.class);
            this.xDeleteApiAttribute = zAttributeData.getMethod("deleteApiAttribute", String.class);
            this.xUpdateAttribute = zAttributeData.getMethod("updateAttribute", boolean.class);
        } catch (
                ReflectiveOperationException e) {
            // Any missing class or method aborts construction, so callers never hold an instance
            // with unresolved methods.
            throw new IllegalStateException();
        }
    }
    /**
     * Keys set per player UUID: setPlayerAttribute adds to these sets and clearAllAttribute reads
     * them to know which entries to delete.
     */
    private final Map<UUID, Set<String>> sourcesByUuid = new ConcurrentHashMap<>();
    @Override
    public void setPlayerAttribute(@NotNull Player player, @NotNull String key, @NotNull List<String> lore) {
        try {
            Object data = this.xGetAttrData.invoke(null, player);
            // Deleting first means an earlier list under the same key is removed before the new
            // one is added.
            this.xDeleteApiAttribute.invoke(data, key);
            this.xAddApiAttribute.invoke(data, key, lore, false);
            this.xUpdateAttribute.invoke(data, true);
            this.sourcesByUuid.computeIfAbsent(player.getUniqueId(), t -> new HashSet<>()).add(key);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void clearAllAttribute(@NotNull Player player) {
        try{
        Object data = this.xGetAttrData.invoke(null, player);
        // A player with no recorded keys gets an empty set, so the loop does nothing and only the
        // update call runs.
        Set<String> sources = this.sourcesByUuid.getOrDefault(player.getUniqueId(), new HashSet<>());
            for (String source : sources) {
                this.xDeleteApiAttribute.invoke(data, source);
            }
            this.xUpdateAttribute.invoke(data, true);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void setEntityAttribute(@NotNull LivingEntity entity, @NotNull List<String> lore) {
        try {
            Object attrData = this.xGetAttrData.invoke(null, entity);
            // Every entity uses this one fixed key, so a later call deletes the lore from an
            // earlier call before adding its own.
            this.xDeleteApiAttribute.invoke(attrData, GemCraft.getIns().getName());
            this.xAddApiAttribute.invoke(attrData, GemCraft.getIns().getName(), lore, false);
            this.xUpdateAttribute.invoke(attrData, true);
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }
    @Override
    public String getFilterCode() {
        return "§-";
    }
}
