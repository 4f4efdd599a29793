// Stand-in for Bukkit 1.12's org.bukkit.command.CommandException, for running GemCraft without a server.
package org.bukkit.command;

public class CommandException extends RuntimeException {
    public CommandException(String msg) {
        super(msg);
    }

    public CommandException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
