// Stand-in for Bukkit 1.12's org.bukkit.scoreboard.Team (interface), for running GemCraft without a server.
package org.bukkit.scoreboard;

import java.util.Set;

public interface Team {
    String getName() throws IllegalStateException;
    String getPrefix() throws IllegalStateException;
    void setPrefix(String prefix) throws IllegalStateException, IllegalArgumentException;
    Set<String> getEntries() throws IllegalStateException;
    int getSize() throws IllegalStateException;
    Scoreboard getScoreboard();
    void addEntry(String entry) throws IllegalStateException, IllegalArgumentException;
}
