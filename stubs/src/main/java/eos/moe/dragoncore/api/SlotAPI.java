// Stand-in for DragonCore's eos.moe.dragoncore.api.SlotAPI (the extra equipment slots of each player), so GemCraft can run without the real plug-in.
package eos.moe.dragoncore.api;

import eos.moe.dragoncore.api.event.PlayerSlotUpdateEvent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class SlotAPI {
    private static final Map<UUID, Map<String, ItemStack>> slots = new ConcurrentHashMap<>();

    /** The item cached in the player's slot, or AIR when the slot is empty. */
    public static ItemStack getCacheSlotItem(Player player, String identifier) {
        ItemStack item = slotsOf(player).get(identifier);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    /** Every non-empty slot of the player, by identifier. */
    public static Map<String, ItemStack> getCacheAllSlotItem(Player player) {
        synchronized (slotsOf(player)) {
            return new LinkedHashMap<>(slotsOf(player));
        }
    }

    /** Puts the item in the player's slot (null or AIR empties it) and fires PlayerSlotUpdateEvent. */
    public static void setSlotItem(Player player, String identifier, ItemStack itemStack, boolean sync) {
        Map<String, ItemStack> map = slotsOf(player);
        synchronized (map) {
            if (itemStack == null || itemStack.getType() == Material.AIR) map.remove(identifier);
            else map.put(identifier, itemStack);
        }
        Bukkit.getPluginManager().callEvent(new PlayerSlotUpdateEvent(player, identifier, itemStack));
    }

    private static Map<String, ItemStack> slotsOf(Player player) {
        return slots.computeIfAbsent(player.getUniqueId(), u -> new LinkedHashMap<>());
    }
}
