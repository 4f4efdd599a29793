// Stand-in for Bukkit 1.12's org.bukkit.permissions.ServerOperator (interface), for running GemCraft without a server.
package org.bukkit.permissions;

public interface ServerOperator {
    boolean isOp();

    void setOp(boolean value);
}
