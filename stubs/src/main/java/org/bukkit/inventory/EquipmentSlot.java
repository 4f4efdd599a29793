// Stand-in for Bukkit 1.12's org.bukkit.inventory.EquipmentSlot (enum), for running GemCraft without a server.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND, CHEST
}
