// Stand-in for Bukkit 1.12's org.bukkit.command.TabExecutor (interface), for running GemCraft without a server.
package org.bukkit.command;

public interface TabExecutor extends TabCompleter, CommandExecutor {
}
