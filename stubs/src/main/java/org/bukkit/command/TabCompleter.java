// Stand-in for Bukkit 1.12's org.bukkit.command.TabCompleter (interface), for running GemCraft without a server.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
