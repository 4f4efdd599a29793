// Stand-in for Bukkit 1.12's org.bukkit.event.player.PlayerEvent (abstract class), for running GemCraft without a server.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public abstract class PlayerEvent extends Event {
    protected Player player;

    public PlayerEvent(Player who) {
        player = who;
    }

    public final Player getPlayer() { return player; }
}
