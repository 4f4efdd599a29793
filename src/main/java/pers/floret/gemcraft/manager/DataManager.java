/*
 * Keeps the in-memory map from player UUID to PlayerProfile that the trigger handlers read
 * cooldowns from. It starts as a ConcurrentHashMap and can be replaced as a whole.
 */
package pers.floret.gemcraft.manager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import pers.floret.gemcraft.database.PlayerProfile;

public class DataManager {

    private Map<UUID, PlayerProfile> playerDataMap;

    public DataManager() {
        this.playerDataMap = new ConcurrentHashMap<>();
    }

    public Map<UUID, PlayerProfile> getPlayerDataMap() {
        return playerDataMap;
    }

    /**
     * Replaces the map reference. Code still holding the map returned earlier keeps seeing the old
     * one.
     */
    public void setPlayerDataMap(Map<UUID, PlayerProfile> playerDataMap) {
        this.playerDataMap = playerDataMap;
    }
}
