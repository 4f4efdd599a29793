/*
 * Applies lore-based attributes to players and entities through an attribute API reached by
 * reflection. The constructor resolves the API object, the data class's constructor and field, and
 * the API methods once. For players, getData parses a lore list into a data object and
 * setPlayerAttribute keeps it per UUID and key in dataMap. updateData then merges every stored
 * object into one, registers it with the API under this class and refreshes stats. Entities skip
 * the per-key store, and their parsed data is registered directly under the same class key.
 */
package pers.floret.gemcraft.util.hooks.attribute.impl;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.util.Strings;
import pers.floret.gemcraft.util.hooks.attribute.AttributeHelper;

public final class SXAttributeHook_2_0_1 implements AttributeHelper {
    /**
     * Result of the static getApi call; every API method below is invoked on this object.
     */
    private Object apiInstance;
    private Constructor<?> newAttributeData;
    /**
     * Validity flag of a data object, written directly in getData when a lore line is accepted.
     */
    private Field aValid;
    private Method xAdd;
    private Method xIsValid;
    private Method xGetAttributeMap;
    private Method xLoadAttribute;
    private Method xRemoveEntityAPIData;
    private Method xUpdateStats;
    private Method xSetEntityAPIData;
    /**
     * A failed lookup fails the construction, so no half-initialised adapter is returned.
     */
    public SXAttributeHook_2_0_1() {
        try {
            Class<?> zSXAttribute = Class.forName("github.saukiya.sxattribute.SXAttribute");
            this.apiInstance = zSXAttribute.getDeclaredMethod("getApi").invoke(null);
            Class<?> zSXAttributeData = Class.forName("github.saukiya.sxattribute.data.attribute.SXAttributeData");
            this.newAttributeData = zSXAttributeData.getDeclaredConstructor();
            this.aValid = zSXAttributeData.getDeclaredField("valid");
            this.xAdd = zSXAttributeData.getDeclaredMethod("add", zSXAttributeData);
            this.xIsValid = zSXAttributeData.getDeclaredMethod("isValid");
            this.xGetAttributeMap = zSXAttributeData.getDeclaredMethod("getAttributeMap");
            Class<?> zSXAttributeAPI = Class.forName("github.saukiya.sxattribute.api.SXAttributeAPI");
            this.xUpdateStats = zSXAttributeAPI.getDeclaredMethod("updateStats", LivingEntity.class);
            this.xRemoveEntityAPIData = zSXAttributeAPI.getDeclaredMethod("removeEntityAPIData", Class.class, UUID.class);
            this.xSetEntityAPIData = zSXAttributeAPI.getDeclaredMethod("setEntityAPIData", Class.class, UUID.class, zSXAttributeData);
            Class<?> zSubAttribute = Class.forName("github.saukiya.sxattribute.data.attribute.SubAttribute");
            this.xLoadAttribute = zSubAttribute.getDeclaredMethod("loadAttribute", String.class);
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException |
                 NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Per-player store mapping UUID to lore key to parsed data object; updateData adds up all the
     * values held for one player.
     */
    private final Map<UUID,Map<String,Object>> dataMap = new ConcurrentHashMap<>();
    @Override
    public void setPlayerAttribute(@NotNull Player player, @NotNull String key, @NotNull List<String> lore) {
        UUID uuid = player.getUniqueId();
        // A new inner map only becomes part of dataMap through the put below, so an exception
        // thrown before it leaves dataMap unchanged for a first-time player.
        Map<String,Object> map =  dataMap.getOrDefault(uuid,new ConcurrentHashMap<>());
        try {
            Object data = getData(lore);
            // Data that is not valid removes the key instead of being stored; for example, with
            // keys a and b stored, calling with key a and lore that yields invalid data leaves
            // only b in the merge.
            if ((Boolean) this.xIsValid.invoke(data)) {
                map.put(key,data);
            }else{
                map.remove(key);
            }
            dataMap.put(uuid,map);
            updateData(player);
        } catch (InvocationTargetException | InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }

    }
    @Override
    public void clearAllAttribute(@NotNull Player player) {
        try {
            // Removes only the data registered under this class for the player and then refreshes
            // stats; entries in dataMap are left as they are, so the next setPlayerAttribute
            // merges them in again.
            this.xRemoveEntityAPIData.invoke(this.apiInstance, SXAttributeHook_2_0_1.class, player.getUniqueId());
            this.xUpdateStats.invoke(this.apiInstance, player);
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void setEntityAttribute(@NotNull LivingEntity entity, @NotNull List<String> lore) {
        try {
            Object data = getData(lore);
            this.xSetEntityAPIData.invoke(this.apiInstance, SXAttributeHook_2_0_1.class, entity.getUniqueId(), data);
            this.xUpdateStats.invoke(this.apiInstance, entity);
        } catch (InvocationTargetException | InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    public void updateData(@NotNull Player player) throws InvocationTargetException, InstantiationException, IllegalAccessException {
        Map<String,Object> map =  dataMap.getOrDefault(player.getUniqueId(),new ConcurrentHashMap<>());
        // Starts from an empty data object on each call, so the registered result is the full sum
        // of the stored entries, not an increment.
        Object data = this.newAttributeData.newInstance();
        if(!map.isEmpty()){
            for(Map.Entry<String,Object> entry:map.entrySet()){
                this.xAdd.invoke(data,entry.getValue());
            }
        }
        // An empty map still registers a fresh empty data object for the player.
        this.xSetEntityAPIData.invoke(this.apiInstance, SXAttributeHook_2_0_1.class, player.getUniqueId(), data);
        this.xUpdateStats.invoke(this.apiInstance, player);
    }
    @NotNull
    public Object getData(@NotNull List<String> lore) throws InvocationTargetException, InstantiationException, IllegalAccessException {
        Object data = this.newAttributeData.newInstance();
        for (String line : lore) {
            // Lines that are empty or only one character long are skipped; for lore "", "a" and
            // "abc", only "abc" is offered to the sub-attributes.
            if (Strings.nonEmpty(line) && line.length() > 1) {
                // The attribute map is read again for each line, and each sub-attribute in it is
                // offered the line in turn.
                Map<Integer, Object> map = (Map<Integer, Object>) this.xGetAttributeMap.invoke(data);
                for (Map.Entry<Integer, Object> entry : map.entrySet()) {
                    Object value = entry.getValue();
                    // Marks the data valid as soon as any sub-attribute accepts a line; the
                    // isValid check skips the reflective write once the flag is already set.
                    if ((Boolean) this.xLoadAttribute.invoke(value, line) && !(Boolean) this.xIsValid.invoke(data)) {
                        try {
                            // setAccessible lets setBoolean write the field even if it is not
                            // public.
                            this.aValid.setAccessible(true);
                            this.aValid.setBoolean(data, true);
                        } catch (ReflectiveOperationException ignore) {
                        }
                    }
                }
            }
        }
        return data;
    }
    @Override
    public String getFilterCode() {
        return "§X";
    }
}
