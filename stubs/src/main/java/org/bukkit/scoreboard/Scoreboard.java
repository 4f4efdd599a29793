// Stand-in for Bukkit 1.12's org.bukkit.scoreboard.Scoreboard (interface), for running GemCraft without a server.
package org.bukkit.scoreboard;


public interface Scoreboard {
    Team registerNewTeam(String name) throws IllegalArgumentException;
    Team getTeam(String teamName) throws IllegalArgumentException;
}
