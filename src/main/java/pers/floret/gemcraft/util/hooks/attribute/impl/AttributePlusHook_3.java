/*
 * Writes GemCraft's attribute lore lines into AttributePlus 3 through its AttributeAPI, whose
 * methods the constructor looks up once by reflection. Each write fetches the entity's attribute
 * data, takes away the lines of one named source, adds the new lines under that name and refreshes
 * the entity. Player writes use the caller's key and remember it per UUID, so clearAllAttribute
 * can take each one back later. Entity writes use the plugin's name and are not remembered.
 */
package pers.floret.gemcraft.util.hooks.attribute.impl;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.util.hooks.attribute.AttributeHelper;

/**
 * Adapter for AttributePlus 3.x, reached through reflection like {@link AttributePlusHook_2}.
 */
public class AttributePlusHook_3 implements AttributeHelper {
    private final Method xGetAttrData;
    private final Method xAddSourceAttribute;
    private final Method xTakeSourceAttribute;
    private final Method xUpdateAttribute;

    public AttributePlusHook_3() {
        try {
            Class<?> zAttributeAPI = Class.forName("org.serverct.ersha.api.AttributeAPI");
            Class<?> zAttributeData = Class.forName("org.serverct.ersha.attribute.data.AttributeData");
            this.xGetAttrData = zAttributeAPI.getMethod("getAttrData", LivingEntity.class);
            this.xAddSourceAttribute = zAttributeAPI.getMethod("addSourceAttribute", zAttributeData, String.class, List.class, boolean.class);
            this.xTakeSourceAttribute = zAttributeAPI.getMethod("takeSourceAttribute", zAttributeData, String.class);
            this.xUpdateAttribute = zAttributeAPI.getMethod("updateAttribute", LivingEntity.class);
        } catch (ReflectiveOperationException e) {
            // A missing class or method signature stops construction, so no instance can exist
            // with unset Method fields.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sources applied per player, so clearAllAttribute knows which to take.
     */
    private final Map<UUID, Set<String>> sourcesByUuid = new ConcurrentHashMap<>();

    @Override
    public void setPlayerAttribute(@NotNull Player player, @NotNull String key, @NotNull List<String> lore) {
        setSource(player, key, lore);
        // Keys collect per player, and writing the same key twice still leaves a single entry in
        // the set.
        this.sourcesByUuid.computeIfAbsent(player.getUniqueId(), t -> new HashSet<>()).add(key);
    }

    @Override
    public void clearAllAttribute(@NotNull Player player) {
        try {
            Object data = this.xGetAttrData.invoke(null, player);
            // The one data object serves every take. A player with no recorded keys iterates
            // nothing and only gets the refresh.
            for (String source : this.sourcesByUuid.getOrDefault(player.getUniqueId(), new HashSet<>())) {
                this.xTakeSourceAttribute.invoke(null, data, source);
            }
            this.xUpdateAttribute.invoke(null, player);
        } catch (ReflectiveOperationException e) {
            // Reflection failures are printed, not thrown. If a take fails first, the refresh
            // after the loop is skipped.
            e.printStackTrace();
        }
    }

    @Override
    public void setEntityAttribute(@NotNull LivingEntity entity, @NotNull List<String> lore) {
        setSource(entity, GemCraft.getIns().getName(), lore);
    }

    private void setSource(LivingEntity entity, String source, List<String> lore) {
        try {
            Object data = this.xGetAttrData.invoke(null, entity);
            // Taking the source before adding it makes a repeated write replace that source's
            // lines rather than pile onto them.
            this.xTakeSourceAttribute.invoke(null, data, source);
            this.xAddSourceAttribute.invoke(null, data, source, lore, false);
            this.xUpdateAttribute.invoke(null, entity);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getFilterCode() {
        return "§-";
    }
}
