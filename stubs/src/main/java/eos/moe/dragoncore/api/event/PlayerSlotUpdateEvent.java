// Stand-in for DragonCore's eos.moe.dragoncore.api.event.PlayerSlotUpdateEvent (a player's DragonCore slot changed), so GemCraft can run without the real plug-in.
package eos.moe.dragoncore.api.event;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class PlayerSlotUpdateEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final Player player;
    private final String identifier;
    private final ItemStack itemStack;

    public PlayerSlotUpdateEvent(Player player, String identifier, ItemStack itemStack) {
        super(!Bukkit.isPrimaryThread());
        this.player = player;
        this.identifier = identifier;
        this.itemStack = itemStack;
    }

    public Player getPlayer() {
        return player;
    }

    public String getIdentifier() {
        return identifier;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
