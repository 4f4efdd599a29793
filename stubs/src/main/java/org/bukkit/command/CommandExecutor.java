// Stand-in for Bukkit 1.12's org.bukkit.command.CommandExecutor (interface), for running GemCraft without a server.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
