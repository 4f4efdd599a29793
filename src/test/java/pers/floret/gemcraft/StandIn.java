package pers.floret.gemcraft;

import java.io.File;
import java.util.Arrays;

import org.bukkit.craftbukkit.Main;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;

/**
 * Starts GemCraft on the stand-in server the way the README's start does, for the tests.
 */
public final class StandIn {
    /** The start's default plug-ins. */
    public static final String[] DEFAULT_PLUGINS = Main.DEFAULT_PLUGINS.toArray(new String[0]);

    public final CraftServer server;

    private StandIn(CraftServer server) {
        this.server = server;
    }

    /**
     * Enables the given stand-in plug-ins and GemCraft in the folder, then ticks until GemCraft's
     * deferred start has run.
     */
    public static StandIn start(File folder, String... plugins) {
        StandIn standIn = new StandIn(Main.start(folder, Arrays.asList(plugins)));
        // Each helper ticks twice after acting so tasks run a tick later have finished before
        // assertions.
        standIn.server.tick(2);
        return standIn;
    }

    public static StandIn start(File folder) {
        // start(folder) resolves to this overload, not to the varargs one with an empty list.
        return start(folder, DEFAULT_PLUGINS);
    }

    /** Joins an op player and lets the join tasks run. */
    public CraftPlayer join(String name) {
        CraftPlayer player = server.addPlayer(name);
        // Op so command permission checks pass.
        player.setOp(true);
        server.tick(2);
        return player;
    }

    /** Runs a command line as the console, then ticks. */
    public void console(String line) {
        server.dispatchCommand(server.getConsoleSender(), line);
        server.tick(2);
    }

    /** Runs a command line as the player, then ticks. */
    public void chat(CraftPlayer player, String line) {
        // chat runs a line starting with "/" as a command.
        player.chat(line);
        server.tick(2);
    }

    public void stop() {
        server.shutdown();
    }
}
