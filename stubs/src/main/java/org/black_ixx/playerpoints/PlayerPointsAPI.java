// Stand-in for PlayerPoints' org.black_ixx.playerpoints.PlayerPointsAPI (points kept in memory, starting at 0), so GemCraft can run without the real plug-in.
package org.black_ixx.playerpoints;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerPointsAPI {
    private final PlayerPoints plugin;
    private final Map<UUID, Integer> points = new ConcurrentHashMap<>();

    public PlayerPointsAPI(PlayerPoints plugin) {
        this.plugin = plugin;
    }

    /** Adds points; false for a non-positive amount. */
    public synchronized boolean give(UUID playerId, int amount) {
        if (amount <= 0) return false;
        points.merge(playerId, amount, Integer::sum);
        return true;
    }

    /** Takes points; false (nothing taken) for a non-positive amount or when the player has too few. */
    public synchronized boolean take(UUID playerId, int amount) {
        int have = look(playerId);
        if (amount <= 0 || have < amount) return false;
        points.put(playerId, have - amount);
        return true;
    }

    public int look(UUID playerId) {
        return points.getOrDefault(playerId, 0);
    }
}
