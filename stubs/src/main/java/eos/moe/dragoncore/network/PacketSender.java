// Stand-in for DragonCore's eos.moe.dragoncore.network.PacketSender (packets to the DragonCore client mod), so GemCraft can run without the real plug-in.
package eos.moe.dragoncore.network;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PacketSender {
    private static final Map<UUID, Map<String, String>> placeholders = new ConcurrentHashMap<>();

    /** Sends placeholder values to the player's client: kept as the client's current values and logged. */
    public static void sendSyncPlaceholder(Player player, Map<String, String> map) {
        Map<String, String> client = placeholders.computeIfAbsent(player.getUniqueId(), u -> new LinkedHashMap<>());
        synchronized (client) {
            client.putAll(map);
        }
        Bukkit.getConsoleSender().sendMessage("[DragonCore] sync placeholders to " + player.getName() + ": " + map);
    }

}
