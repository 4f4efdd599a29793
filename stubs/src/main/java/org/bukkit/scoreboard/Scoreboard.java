// Stand-in for Bukkit 1.12's org.bukkit.scoreboard.Scoreboard (interface), for running GemCraft without a server.
package org.bukkit.scoreboard;

import java.util.Set;

public interface Scoreboard {
    Team registerNewTeam(String name) throws IllegalArgumentException;
    Team getTeam(String teamName) throws IllegalArgumentException;
    Set<Team> getTeams();
    Team getEntryTeam(String entry) throws IllegalArgumentException;
}
