// Stand-in for Bukkit 1.12's org.bukkit.block.Block (interface), for running GemCraft without a server.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
    World getWorld();
    int getX();
    int getY();
    int getZ();
    Location getLocation();
    Material getType();
    boolean isEmpty();
}
