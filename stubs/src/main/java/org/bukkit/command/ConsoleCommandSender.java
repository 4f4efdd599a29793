// Stand-in for Bukkit 1.12's org.bukkit.command.ConsoleCommandSender (interface), for running GemCraft without a server.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
