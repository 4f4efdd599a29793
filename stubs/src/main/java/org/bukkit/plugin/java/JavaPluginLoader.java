// Stand-in for Bukkit 1.12's org.bukkit.plugin.java.JavaPluginLoader: makes JavaPlugins, enables/disables them and
// turns a Listener's @EventHandler methods into RegisteredListeners. No jars: the main class is on the class path.
package org.bukkit.plugin.java;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.EventExecutor;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.RegisteredListener;

public final class JavaPluginLoader {
    private final Server server;

    public JavaPluginLoader(Server server) {
        this.server = server;
    }

    // stand-in extra (Bukkit's loadPlugin(File) reads a jar): instantiates the main class and initialises the plug-in.
    public <T extends JavaPlugin> T loadPlugin(Class<T> main, PluginDescriptionFile description, File dataFolder) {
        T plugin;
        try {
            plugin = main.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException ex) {
            throw new IllegalArgumentException("Abnormal plugin type", ex.getCause());
        } catch (ReflectiveOperationException ex) {
            throw new IllegalArgumentException("No public constructor", ex);
        }
        plugin.init(this, server, description, dataFolder);
        return plugin;
    }

    public void enablePlugin(Plugin plugin) {
        if (!(plugin instanceof JavaPlugin)) throw new IllegalArgumentException("Plugin is not associated with this PluginLoader");
        if (plugin.isEnabled()) return;
        plugin.getLogger().info("Enabling " + plugin.getDescription().getFullName());
        // Unlike Bukkit, which calls a PluginEnableEvent through the plugin manager after
        // enabling, this stub fires no event.
        try {
            ((JavaPlugin) plugin).setEnabled(true);
        } catch (Throwable ex) {
            server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
        }
    }

    public void disablePlugin(Plugin plugin) {
        if (!(plugin instanceof JavaPlugin)) throw new IllegalArgumentException("Plugin is not associated with this PluginLoader");
        if (!plugin.isEnabled()) return;
        plugin.getLogger().info("Disabling " + plugin.getDescription().getFullName());
        // Bukkit first calls a PluginDisableEvent and afterwards releases the plug-in's class
        // loader; this stub does neither.
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (Throwable ex) {
            server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
        }
    }

    public Map<Class<? extends Event>, Set<RegisteredListener>> createRegisteredListeners(Listener listener, Plugin plugin) {
        Map<Class<? extends Event>, Set<RegisteredListener>> ret = new LinkedHashMap<>();
        // Bukkit collects these methods in a HashSet and makes timed listeners when timings are
        // on; this stub keeps the order in which they were found and always makes plain
        // RegisteredListeners.
        Set<Method> methods = new LinkedHashSet<>();
        try {
            for (Method m : listener.getClass().getMethods()) methods.add(m);
            for (Method m : listener.getClass().getDeclaredMethods()) methods.add(m);
        } catch (NoClassDefFoundError e) {
            plugin.getLogger().severe("Plugin " + plugin.getDescription().getFullName() + " has failed to register events for " + listener.getClass() + " because " + e.getMessage() + " does not exist.");
            return ret;
        }
        for (Method method : methods) {
            EventHandler eh = method.getAnnotation(EventHandler.class);
            if (eh == null || method.isBridge() || method.isSynthetic()) continue;
            Class<?> checkClass;
            if (method.getParameterTypes().length != 1 || !Event.class.isAssignableFrom(checkClass = method.getParameterTypes()[0])) {
                plugin.getLogger().severe(plugin.getDescription().getFullName() + " attempted to register an invalid EventHandler method signature \"" + method.toGenericString() + "\" in " + listener.getClass());
                continue;
            }
            Class<? extends Event> eventClass = checkClass.asSubclass(Event.class);
            method.setAccessible(true);
            EventExecutor executor = (l, event) -> {
                try {
                    if (!eventClass.isAssignableFrom(event.getClass())) return;
                    method.invoke(l, event);
                } catch (InvocationTargetException ex) {
                    throw new EventException(ex.getCause());
                } catch (Throwable t) {
                    throw new EventException(t);
                }
            };
            ret.computeIfAbsent(eventClass, k -> new LinkedHashSet<>()).add(new RegisteredListener(listener, executor, eh.priority(), plugin, eh.ignoreCancelled()));
        }
        return ret;
    }
}
