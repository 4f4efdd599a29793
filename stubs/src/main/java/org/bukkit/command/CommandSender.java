// Stand-in for Bukkit 1.12's org.bukkit.command.CommandSender (interface), for running GemCraft without a server.
package org.bukkit.command;

import org.bukkit.Server;
import org.bukkit.permissions.Permissible;

public interface CommandSender extends Permissible {
    void sendMessage(String message);

    Server getServer();

    String getName();
}
