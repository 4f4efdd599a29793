// Stand-in for CraftBukkit 1.12's CraftTeam (implements Team), for running GemCraft without a server.
package org.bukkit.craftbukkit.v1_12_R1.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

final class CraftTeam implements Team {
    private final CraftScoreboard scoreboard;
    private final String name;
    private String displayName;
    private String prefix = "";
    private String suffix = "";
    final Set<String> entries = new LinkedHashSet<>();
    private boolean unregistered;

    CraftTeam(CraftScoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
        this.displayName = name;
    }

    private void checkState() {
        if (unregistered) throw new IllegalStateException("Unregistered scoreboard component");
    }

    private static void checkLength(String what, String value, int limit) {
        if (value == null) throw new IllegalArgumentException(what + " cannot be null");
        if (value.length() > limit) {
            throw new IllegalArgumentException(what + " '" + value + "' is longer than the limit of " + limit + " characters");
        }
    }

    @Override
    public String getName() { checkState(); return name; }

    @Override
    public String getPrefix() { checkState(); return prefix; }

    @Override
    public void setPrefix(String prefix) {
        checkLength("Prefix", prefix, 16);
        checkState();
        this.prefix = prefix;
    }

    @Override
    public Set<String> getEntries() {
        // CraftBukkit returns an immutable set; this copy can be changed by the caller, but
        // changes never reach the team.
        checkState();
        synchronized (scoreboard) {
            return new LinkedHashSet<>(entries);
        }
    }

    @Override
    public int getSize() { checkState(); return entries.size(); }

    @Override
    public Scoreboard getScoreboard() { return unregistered ? null : scoreboard; }

    /** As in vanilla, an entry belongs to one team per scoreboard: adding moves it here. */
    @Override
    public void addEntry(String entry) {
        if (entry == null) throw new IllegalArgumentException("Entry cannot be null");
        checkState();
        synchronized (scoreboard) {
            for (CraftTeam team : scoreboard.teams.values()) {
                if (team != this) team.entries.remove(entry);
            }
            entries.add(entry);
        }
    }

    @Override
    public String toString() {
        return "CraftTeam{name=" + name + ", prefix=" + prefix + ", entries=" + entries + "}";
    }
}
