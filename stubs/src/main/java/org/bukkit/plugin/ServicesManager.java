// Stand-in for Bukkit 1.12's org.bukkit.plugin.ServicesManager (interface), for running GemCraft without a server.
package org.bukkit.plugin;


public interface ServicesManager {
    <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority);

    void unregisterAll(Plugin plugin);

    <T> T load(Class<T> service);

    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);

}
