// Stand-in for Bukkit 1.12's org.bukkit.plugin.SimpleServicesManager: providers per service, highest priority first.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SimpleServicesManager implements ServicesManager {
    private final Map<Class<?>, List<RegisteredServiceProvider<?>>> providers = new HashMap<>();

    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        RegisteredServiceProvider<T> registered = new RegisteredServiceProvider<>(service, provider, priority, plugin);
        synchronized (providers) {
            List<RegisteredServiceProvider<?>> list = providers.computeIfAbsent(service, k -> new ArrayList<>());
            // Bukkit appends and then sorts, so among equal priorities the first one registered
            // stays at index 0. Here, registering A then B, both Normal, puts B first, so load
            // returns B.
            int position = Collections.binarySearch(list, registered);
            if (position < 0) list.add(-(position + 1), registered);
            else list.add(position, registered);
        }
    }

    public void unregisterAll(Plugin plugin) {
        synchronized (providers) {
            removeIf(r -> r.getPlugin().equals(plugin));
        }
    }

    private void removeIf(java.util.function.Predicate<RegisteredServiceProvider<?>> test) {
        Iterator<Map.Entry<Class<?>, List<RegisteredServiceProvider<?>>>> it = providers.entrySet().iterator();
        while (it.hasNext()) {
            List<RegisteredServiceProvider<?>> list = it.next().getValue();
            list.removeIf(test);
            if (list.isEmpty()) it.remove();
        }
    }

    public <T> T load(Class<T> service) {
        RegisteredServiceProvider<T> registration = getRegistration(service);
        return registration == null ? null : registration.getProvider();
    }

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        synchronized (providers) {
            List<RegisteredServiceProvider<?>> list = providers.get(service);
            return list == null || list.isEmpty() ? null : (RegisteredServiceProvider<T>) list.get(0);
        }
    }

}
