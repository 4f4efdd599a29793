// Stand-in for Bukkit 1.12's org.bukkit.block.BlockFace (enum), for running GemCraft without a server.
package org.bukkit.block;

public enum BlockFace {
    /**
     * Only UP and SELF, with no getModX/Y/Z getters, unlike Bukkit's full set of faces.
     */
    UP(0, 1, 0), SELF(0, 0, 0);

    private final int modX, modY, modZ;

    BlockFace(int modX, int modY, int modZ) {
        this.modX = modX;
        this.modY = modY;
        this.modZ = modZ;
    }

}
