// Stand-in for Bukkit 1.12's org.bukkit.event.HandlerList (class), for running GemCraft without a server.
// As in Bukkit, each event class's static HandlerList keeps the registered listeners, baked in priority order.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

/**
 * Bukkit's HandlerList also unregisters by listener and lists listeners per plugin; this one can
 * remove listeners only by plugin.
 */
public class HandlerList {
    private static final ArrayList<HandlerList> allLists = new ArrayList<>();

    private volatile RegisteredListener[] handlers = null;
    private final EnumMap<EventPriority, ArrayList<RegisteredListener>> handlerslots = new EnumMap<>(EventPriority.class);

    public HandlerList() {
        for (EventPriority o : EventPriority.values()) handlerslots.put(o, new ArrayList<>());
        synchronized (allLists) {
            allLists.add(this);
        }
    }

    public static void bakeAll() {
        synchronized (allLists) {
            for (HandlerList h : allLists) h.bake();
        }
    }

    public static void unregisterAll() {
        synchronized (allLists) {
            for (HandlerList h : allLists) {
                synchronized (h) {
                    for (List<RegisteredListener> list : h.handlerslots.values()) list.clear();
                    h.handlers = null;
                }
            }
        }
    }

    public static void unregisterAll(Plugin plugin) {
        synchronized (allLists) {
            for (HandlerList h : allLists) h.unregister(plugin);
        }
    }

    public synchronized void register(RegisteredListener listener) {
        if (handlerslots.get(listener.getPriority()).contains(listener))
            throw new IllegalStateException("This listener is already registered to priority " + listener.getPriority());
        handlers = null;
        handlerslots.get(listener.getPriority()).add(listener);
    }

    public void registerAll(Collection<RegisteredListener> listeners) {
        for (RegisteredListener listener : listeners) register(listener);
    }

    public synchronized void unregister(Plugin plugin) {
        boolean changed = false;
        for (List<RegisteredListener> list : handlerslots.values()) changed |= list.removeIf(l -> l.getPlugin().equals(plugin));
        if (changed) handlers = null;
    }

    public synchronized void bake() {
        if (handlers != null) return;
        List<RegisteredListener> entries = new ArrayList<>();
        for (ArrayList<RegisteredListener> list : handlerslots.values()) entries.addAll(list);
        handlers = entries.toArray(new RegisteredListener[0]);
    }

    public RegisteredListener[] getRegisteredListeners() {
        RegisteredListener[] h;
        while ((h = this.handlers) == null) bake();
        return h;
    }

}
