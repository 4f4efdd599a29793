// Stand-in for Bukkit 1.12's org.bukkit.scoreboard.ScoreboardManager (interface), for running GemCraft without a server.
package org.bukkit.scoreboard;

public interface ScoreboardManager {
    Scoreboard getMainScoreboard();
}
