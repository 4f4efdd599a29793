// Stand-in for MythicMobs 4.x's io.lumine.xikage.mythicmobs.adapters.bukkit.BukkitPlayer, so GemCraft can run without the real plug-in.
package io.lumine.xikage.mythicmobs.adapters.bukkit;

import io.lumine.xikage.mythicmobs.adapters.AbstractPlayer;

import org.bukkit.entity.Player;

public class BukkitPlayer extends BukkitEntity implements AbstractPlayer {
    public BukkitPlayer(Player player) {
        super(player);
    }
}
