// Stand-in for DragonCore's eos.moe.dragoncore.api.event.KeyPressEvent (a player pressed a registered key), so GemCraft can run without the real plug-in.
package eos.moe.dragoncore.api.event;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class KeyPressEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final Player player;
    private final String key;
    private boolean cancelled;

    public KeyPressEvent(Player player, String key) {
        super(!Bukkit.isPrimaryThread());
        this.player = player;
        this.key = key;
    }

    public Player getPlayer() {
        return player;
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
