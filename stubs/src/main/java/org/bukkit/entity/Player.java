// Stand-in for Bukkit 1.12's org.bukkit.entity.Player (interface), for running GemCraft without a server.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends HumanEntity, CommandSender, OfflinePlayer {
    String getDisplayName();
    void chat(String msg);
    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);
    Scoreboard getScoreboard();
}
