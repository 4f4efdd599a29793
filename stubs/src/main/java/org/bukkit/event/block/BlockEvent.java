// Stand-in for Bukkit 1.12's org.bukkit.event.block.BlockEvent (abstract class), for running GemCraft without a server.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

public abstract class BlockEvent extends Event {
    protected Block block;

    public BlockEvent(Block theBlock) {
        block = theBlock;
    }

    public final Block getBlock() { return block; }
}
