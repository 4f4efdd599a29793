// Stand-in for Bukkit 1.12's org.bukkit.GameMode (enum), for running GemCraft without a server.
package org.bukkit;

public enum GameMode {
    /**
     * ADVENTURE (value 2) is left out here, unlike Bukkit, which has it.
     */
    CREATIVE(1), SURVIVAL(0), SPECTATOR(3);

    private final int value;

    GameMode(int value) { this.value = value; }

    @Deprecated
    public int getValue() { return value; }

}
