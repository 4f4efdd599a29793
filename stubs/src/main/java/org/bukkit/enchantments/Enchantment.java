// Stand-in for Bukkit 1.12's org.bukkit.enchantments.Enchantment (abstract class with the 1.12 constants, their ids,
// Bukkit names and max levels), for running GemCraft without a server.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

public abstract class Enchantment {
    private static final Map<Integer, Enchantment> byId = new HashMap<>();
    private static final Map<String, Enchantment> byName = new HashMap<>();

    public static final Enchantment PROTECTION_ENVIRONMENTAL = builtin(0, "PROTECTION_ENVIRONMENTAL", 4);
    public static final Enchantment PROTECTION_FIRE = builtin(1, "PROTECTION_FIRE", 4);
    public static final Enchantment PROTECTION_FALL = builtin(2, "PROTECTION_FALL", 4);
    public static final Enchantment PROTECTION_EXPLOSIONS = builtin(3, "PROTECTION_EXPLOSIONS", 4);
    public static final Enchantment PROTECTION_PROJECTILE = builtin(4, "PROTECTION_PROJECTILE", 4);
    public static final Enchantment OXYGEN = builtin(5, "OXYGEN", 3);
    public static final Enchantment WATER_WORKER = builtin(6, "WATER_WORKER", 1);
    public static final Enchantment THORNS = builtin(7, "THORNS", 3);
    public static final Enchantment DEPTH_STRIDER = builtin(8, "DEPTH_STRIDER", 3);
    public static final Enchantment FROST_WALKER = builtin(9, "FROST_WALKER", 2);
    public static final Enchantment BINDING_CURSE = builtin(10, "BINDING_CURSE", 1);
    public static final Enchantment DAMAGE_ALL = builtin(16, "DAMAGE_ALL", 5);
    public static final Enchantment DAMAGE_UNDEAD = builtin(17, "DAMAGE_UNDEAD", 5);
    public static final Enchantment DAMAGE_ARTHROPODS = builtin(18, "DAMAGE_ARTHROPODS", 5);
    public static final Enchantment KNOCKBACK = builtin(19, "KNOCKBACK", 2);
    public static final Enchantment FIRE_ASPECT = builtin(20, "FIRE_ASPECT", 2);
    public static final Enchantment LOOT_BONUS_MOBS = builtin(21, "LOOT_BONUS_MOBS", 3);
    public static final Enchantment SWEEPING_EDGE = builtin(22, "SWEEPING_EDGE", 3);
    public static final Enchantment DIG_SPEED = builtin(32, "DIG_SPEED", 5);
    public static final Enchantment SILK_TOUCH = builtin(33, "SILK_TOUCH", 1);
    public static final Enchantment DURABILITY = builtin(34, "DURABILITY", 3);
    public static final Enchantment LOOT_BONUS_BLOCKS = builtin(35, "LOOT_BONUS_BLOCKS", 3);
    public static final Enchantment ARROW_DAMAGE = builtin(48, "ARROW_DAMAGE", 5);
    public static final Enchantment ARROW_KNOCKBACK = builtin(49, "ARROW_KNOCKBACK", 2);
    public static final Enchantment ARROW_FIRE = builtin(50, "ARROW_FIRE", 1);
    public static final Enchantment ARROW_INFINITE = builtin(51, "ARROW_INFINITE", 1);
    public static final Enchantment LUCK = builtin(61, "LUCK", 3);
    public static final Enchantment LURE = builtin(62, "LURE", 3);
    public static final Enchantment MENDING = builtin(70, "MENDING", 1);
    public static final Enchantment VANISHING_CURSE = builtin(71, "VANISHING_CURSE", 1);

    private final int id;

    public Enchantment(int id) { this.id = id; }

    @Deprecated
    public int getId() { return id; }
    public abstract String getName();
    public abstract int getMaxLevel();
    public abstract int getStartLevel();
    public boolean conflictsWith(Enchantment other) { return false; }
    public boolean canEnchantItem(ItemStack item) { return true; }

    @Override
    public boolean equals(Object obj) { return obj instanceof Enchantment && ((Enchantment) obj).id == id; }
    @Override
    public int hashCode() { return id; }
    @Override
    public String toString() { return "Enchantment[" + id + ", " + getName() + "]"; }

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
