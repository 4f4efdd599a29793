/*
 * Writes GemCraft's attribute lore lines into AttributeSystem 2 through AttrAPI methods that the
 * constructor looks up once by reflection. Unlike the AttributePlus 3 adapter, this API works on
 * the entity directly: a write removes the key's lines, adds the new ones and calls updateAttr.
 * Player keys are remembered per UUID for clearAllAttribute. Entity writes use the plugin's name
 * and are not remembered.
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
 * Adapter for AttributeSystem 2.x, reached through reflection like {@link AttributePlusHook_2}.
 */
public class AttributeSystem_2 implements AttributeHelper {
    private final Method xAddAttribute;
    private final Method xRemoveAttribute;
    private final Method xUpdateAttr;

    public AttributeSystem_2() {
        try {
            Class<?> zAttrAPI = Class.forName("com.skillw.attsystem.api.AttrAPI");
            this.xAddAttribute = zAttrAPI.getMethod("addAttribute", LivingEntity.class, String.class, List.class, boolean.class);
            this.xRemoveAttribute = zAttrAPI.getMethod("removeAttribute", LivingEntity.class, String.class);
            this.xUpdateAttr = zAttrAPI.getMethod("updateAttr", LivingEntity.class);
        } catch (ReflectiveOperationException e) {
            // A missing class or method signature stops construction instead of leaving null
            // Method fields.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Keys applied per player, so clearAllAttribute knows which to remove.
     */
    private final Map<UUID, Set<String>> sourcesByUuid = new ConcurrentHashMap<>();

    @Override
    public void setPlayerAttribute(@NotNull Player player, @NotNull String key, @NotNull List<String> lore) {
        setKey(player, key, lore);
        // The key is recorded after the write, and duplicate keys collapse in the set.
        this.sourcesByUuid.computeIfAbsent(player.getUniqueId(), t -> new HashSet<>()).add(key);
    }

    @Override
    public void clearAllAttribute(@NotNull Player player) {
        try {
            // With no recorded keys the loop is empty and only updateAttr runs.
            for (String key : this.sourcesByUuid.getOrDefault(player.getUniqueId(), new HashSet<>())) {
                this.xRemoveAttribute.invoke(null, player, key);
            }
            this.xUpdateAttr.invoke(null, player);
        } catch (ReflectiveOperationException e) {
            // Errors are printed and swallowed. updateAttr is skipped when a removal throws first.
            e.printStackTrace();
        }
    }

    @Override
    public void setEntityAttribute(@NotNull LivingEntity entity, @NotNull List<String> lore) {
        setKey(entity, GemCraft.getIns().getName(), lore);
    }

    private void setKey(LivingEntity entity, String key, List<String> lore) {
        try {
            // Removing first turns a second write under the same key into a replacement.
            this.xRemoveAttribute.invoke(null, entity, key);
            this.xAddAttribute.invoke(null, entity, key, lore, false);
            this.xUpdateAttr.invoke(null, entity);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getFilterCode() {
        return "§-";
    }
}
