// Stand-in for CraftBukkit 1.12's console sender (org.bukkit.craftbukkit.v1_12_R1.command.CraftConsoleCommandSender):
// op, every permission; its messages go to the server's console log.
package org.bukkit.craftbukkit.v1_12_R1.command;

import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;

public class CraftConsoleCommandSender implements ConsoleCommandSender {
    private final CraftServer server;

    public CraftConsoleCommandSender(CraftServer server) {
        this.server = server;
    }

    public void sendMessage(String message) {
        server.log(message);
    }

    public Server getServer() {
        return server;
    }

    public String getName() {
        return "CONSOLE";
    }

    public boolean isOp() {
        return true;
    }

    public void setOp(boolean value) {
        throw new UnsupportedOperationException("Cannot change operator status of server console");
    }

    /**
     * Always true here; CraftBukkit's console still lacks a registered permission whose default is
     * false.
     */
    public boolean hasPermission(String name) {
        return true;
    }
}
