// Stand-in for Bukkit 1.12's org.bukkit.permissions.Permissible (interface), for running GemCraft without a server.
// Only hasPermission(String) is called; attachments and Permission objects are left out.
package org.bukkit.permissions;

public interface Permissible extends ServerOperator {
    boolean hasPermission(String name);
}
