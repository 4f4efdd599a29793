// Stand-in for Bukkit 1.12's org.bukkit.configuration.InvalidConfigurationException, for running GemCraft without a server.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException() {}
    public InvalidConfigurationException(String msg) { super(msg); }
    /**
     * There is no (message, cause) constructor here, unlike Bukkit.
     */
    public InvalidConfigurationException(Throwable cause) { super(cause); }
}
