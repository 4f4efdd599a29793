// Stand-in for CraftBukkit 1.12's CraftScoreboardManager (implements ScoreboardManager), for running GemCraft without a server.
package org.bukkit.craftbukkit.v1_12_R1.scoreboard;

import org.bukkit.scoreboard.ScoreboardManager;

public final class CraftScoreboardManager implements ScoreboardManager {
    private final CraftScoreboard mainScoreboard = new CraftScoreboard();

    public CraftScoreboardManager() {
    }

    @Override
    public CraftScoreboard getMainScoreboard() { return mainScoreboard; }

}
