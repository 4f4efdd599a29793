/*
 * Keeps per-key lore attributes for players and registers them through the attribute library's
 * typed API. setPlayerAttribute parses lore with loadListData and keeps valid results in dataMap
 * per UUID and key. updateData then merges them into one SXAttributeData, registers it under this
 * class and calls attributeUpdate. Entities have their parsed lore registered directly, and
 * clearAllAttribute removes this class's registration without touching dataMap.
 */
package pers.floret.gemcraft.util.hooks.attribute.impl;

import github.saukiya.sxattribute.SXAttribute;
import github.saukiya.sxattribute.api.SXAPI;
import github.saukiya.sxattribute.data.attribute.SXAttributeData;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.util.hooks.attribute.AttributeHelper;

public final class SXAttributeHook_3_6 implements AttributeHelper {
    private final Map<UUID, Map<String, SXAttributeData>> dataMap = new ConcurrentHashMap<>();

    @Override
    public void setPlayerAttribute(@NotNull Player player, @NotNull String key, @NotNull List<String> lore) {
        UUID uuid = player.getUniqueId();
        // getOrDefault hands back a new map for an unseen player; the put below is what stores it.
        Map<String, SXAttributeData> map = dataMap.getOrDefault(uuid, new ConcurrentHashMap<>());
        SXAttributeData data = getData(lore);
        if (data.isValid()) {
            map.put(key, data);
        } else {
            map.remove(key);
        }
        dataMap.put(uuid, map);
        updateData(player);
    }

    @Override
    public void clearAllAttribute(@NotNull Player player) {
        SXAPI api = SXAttribute.getApi();
        // Only this class's registration is removed, while the keys in dataMap stay and are merged
        // again by the next setPlayerAttribute.
        api.removeEntityAPIData(SXAttributeHook_3_6.class,player.getUniqueId());
        api.attributeUpdate(player);
    }

    @Override
    public void setEntityAttribute(@NotNull LivingEntity entity, @NotNull List<String> lore) {
        SXAPI api = SXAttribute.getApi();
        api.setEntityAPIData(SXAttributeHook_3_6.class,entity.getUniqueId(),api.loadListData(lore));
        api.attributeUpdate(entity);
    }

    @Override
    public String getFilterCode() {
        return "§X";
    }

    public void updateData(@NotNull Player player) {
        Map<String, SXAttributeData> map = dataMap.getOrDefault(player.getUniqueId(), new ConcurrentHashMap<>());
        // Rebuilt from empty on every call, so the registration always equals the sum of the
        // player's stored entries.
        SXAttributeData data = new SXAttributeData();
        if (!map.isEmpty()) {
            for (Map.Entry<String, SXAttributeData> entry : map.entrySet()) {
                data.add(entry.getValue());
            }
        }
        SXAPI api = SXAttribute.getApi();
        api.setEntityAPIData(SXAttributeHook_3_6.class, player.getUniqueId(), data);
        api.attributeUpdate(player);
    }

    @NotNull
    public SXAttributeData getData(@NotNull List<String> lore) {
        SXAPI api = SXAttribute.getApi();
        return api.loadListData(lore);
    }

}
