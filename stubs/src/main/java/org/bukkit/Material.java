// Stand-in for Bukkit 1.12's org.bukkit.Material (enum): a subset of the real 1.12 constants with their
// legacy numeric ids, max stack sizes and max durabilities, for running GemCraft without a server.
package org.bukkit;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public enum Material {
    // blocks (id < 256)
    AIR(0, 0), STONE(1),
    TRIPWIRE_HOOK(131),
    ANVIL(145),
    STAINED_GLASS_PANE(160),
    // items (id >= 256)
    APPLE(260), BOW(261, 1, 384), ARROW(262), DIAMOND(264),
    DIAMOND_SWORD(276, 1, 1561),
    STICK(280),
    STRING(287),
    IRON_HELMET(306, 1, 165), IRON_CHESTPLATE(307, 1, 240), IRON_LEGGINGS(308, 1, 225),
    IRON_BOOTS(309, 1, 195), DIAMOND_HELMET(310, 1, 363),
    REDSTONE(331),
    PAPER(339), BOOK(340),
    GLOWSTONE_DUST(348),
    EMERALD(388),
    NETHER_STAR(399);

    private static final Map<Integer, Material> BY_ID = new HashMap<>();
    private static final Map<String, Material> BY_NAME = new HashMap<>();
    static {
        for (Material m : values()) { BY_ID.put(m.id, m); BY_NAME.put(m.name(), m); }
    }

    private final int id;
    private final int maxStack;
    /**
     * Stored for each constant, but nothing here reads it, unlike Bukkit's Material, whose
     * getMaxDurability returns it.
     */
    private final short durability;

    Material(int id) { this(id, 64, 0); }
    Material(int id, int stack) { this(id, stack, 0); }
    Material(int id, int stack, int durability) { this.id = id; this.maxStack = stack; this.durability = (short) durability; }

    @Deprecated
    public int getId() { return id; }
    public int getMaxStackSize() { return maxStack; }
    public boolean isBlock() { return id < 256; }

    @Deprecated
    public static Material getMaterial(int id) { return BY_ID.get(id); }
    public static Material getMaterial(String name) { return name == null ? null : BY_NAME.get(name); }

    public static Material matchMaterial(String name) {
        if (name == null) throw new IllegalArgumentException("Name cannot be null");
        try {
            return getMaterial(Integer.parseInt(name));
        } catch (NumberFormatException ignored) {
        }
        String filtered = name.toUpperCase(Locale.ENGLISH).replaceAll("\\s+", "_").replaceAll("\\W", "");
        return BY_NAME.get(filtered);
    }
}
