// Stand-in for Bukkit 1.12's org.bukkit.inventory.ItemFlag (enum), for running GemCraft without a server.
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ENCHANTS, HIDE_ATTRIBUTES, HIDE_UNBREAKABLE
}
