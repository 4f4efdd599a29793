// Stand-in for CraftBukkit 1.12's CraftScoreboard (implements Scoreboard), for running GemCraft without a server.
package org.bukkit.craftbukkit.v1_12_R1.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public final class CraftScoreboard implements Scoreboard {
    /**
     * Only teams are kept here; CraftBukkit's CraftScoreboard wraps the server's scoreboard, which
     * also holds objectives and scores.
     */
    final Map<String, CraftTeam> teams = new LinkedHashMap<>();

    @Override
    public synchronized Team registerNewTeam(String name) {
        if (name == null) throw new IllegalArgumentException("Team name cannot be null");
        if (name.length() > 16) throw new IllegalArgumentException("Team name '" + name + "' is longer than the limit of 16 characters");
        if (teams.containsKey(name)) throw new IllegalArgumentException("Team name '" + name + "' is already in use");
        CraftTeam team = new CraftTeam(this, name);
        teams.put(name, team);
        return team;
    }

    @Override
    public synchronized Team getTeam(String teamName) {
        if (teamName == null) throw new IllegalArgumentException("Team name cannot be null");
        return teams.get(teamName);
    }

}
