// Stand-in for Bukkit 1.12's org.bukkit.event.block.Action (enum), for running GemCraft without a server.
package org.bukkit.event.block;

public enum Action {
    /**
     * Bukkit also has PHYSICAL, which this stub lacks.
     */
    LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK, LEFT_CLICK_AIR, RIGHT_CLICK_AIR
}
