// Stand-in for Bukkit 1.12's org.bukkit.event.inventory.DragType (enum), for running GemCraft without a server.
package org.bukkit.event.inventory;

public enum DragType {
    SINGLE, EVEN
}
