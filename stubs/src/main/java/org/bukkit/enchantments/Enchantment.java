// Stand-in for Bukkit 1.12's org.bukkit.enchantments.Enchantment (abstract class with the 1.12 constants, their ids,
// Bukkit names and max levels), for running GemCraft without a server.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;


public abstract class Enchantment {
    private static final Map<Integer, Enchantment> byId = new HashMap<>();
    private static final Map<String, Enchantment> byName = new HashMap<>();

    public static final Enchantment DURABILITY = builtin(34, "DURABILITY", 3);

    private final int id;

    public Enchantment(int id) { this.id = id; }

    @Deprecated
    public int getId() { return id; }
    public abstract String getName();
    public abstract int getMaxLevel();
    public abstract int getStartLevel();

    @Override
    public boolean equals(Object obj) { return obj instanceof Enchantment && ((Enchantment) obj).id == id; }
    @Override
    public int hashCode() { return id; }
    @Override
    public String toString() { return "Enchantment[" + id + ", " + getName() + "]"; }

    /**
     * Unlike Bukkit, there is no check that registrations are still accepted, so this works at any
     * time.
     */
    public static void registerEnchantment(Enchantment enchantment) {
        if (byId.containsKey(enchantment.id) || byName.containsKey(enchantment.getName()))
            throw new IllegalArgumentException("Cannot set already-set enchantment");
        byId.put(enchantment.id, enchantment);
        byName.put(enchantment.getName(), enchantment);
    }

    @Deprecated
    public static Enchantment getById(int id) { return byId.get(id); }
    public static Enchantment getByName(String name) { return name == null ? null : byName.get(name); }
    public static Enchantment[] values() { return byId.values().toArray(new Enchantment[0]); }

    /**
     * Name and max level are fixed here; Bukkit's built-in constants ask the server for them.
     */
    private static Enchantment builtin(int id, String name, int maxLevel) {
        Enchantment e = new Enchantment(id) {
            @Override public String getName() { return name; }
            @Override public int getMaxLevel() { return maxLevel; }
            @Override public int getStartLevel() { return 1; }
        };
        registerEnchantment(e);
        return e;
    }
}
