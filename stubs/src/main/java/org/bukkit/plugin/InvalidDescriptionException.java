// Stand-in for Bukkit 1.12's org.bukkit.plugin.InvalidDescriptionException, for running GemCraft without a server.
package org.bukkit.plugin;

public class InvalidDescriptionException extends Exception {
    public InvalidDescriptionException(String message) {
        super(message);
    }

}
