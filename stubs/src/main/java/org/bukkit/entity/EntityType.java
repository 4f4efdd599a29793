// Stand-in for Bukkit 1.12's org.bukkit.entity.EntityType (enum), for running GemCraft without a server.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * Only some of the 1.12 types are listed, and there is no fromName, fromId or getTypeId as in
 * Bukkit, so NAME_MAP and typeId are filled but never read.
 */
public enum EntityType {
    DROPPED_ITEM("item", 1, false),
    ELDER_GUARDIAN("elder_guardian", 4, true),
    ARROW("arrow", 10, false),
    SPIDER("spider", 52, true),
    GIANT("giant", 53, true),
    ZOMBIE("zombie", 54, true),
    SLIME("slime", 55, true),
    GHAST("ghast", 56, true),
    ENDERMAN("enderman", 58, true),
    CAVE_SPIDER("cave_spider", 59, true),
    SILVERFISH("silverfish", 60, true),
    MAGMA_CUBE("magma_cube", 62, true),
    ENDER_DRAGON("ender_dragon", 63, true),
    WITHER("wither", 64, true),
    BAT("bat", 65, true),
    WITCH("witch", 66, true),
    ENDERMITE("endermite", 67, true),
    GUARDIAN("guardian", 68, true),
    SHULKER("shulker", 69, true),
    PIG("pig", 90, true),
    SHEEP("sheep", 91, true),
    COW("cow", 92, true),
    CHICKEN("chicken", 93, true),
    SQUID("squid", 94, true),
    WOLF("wolf", 95, true),
    MUSHROOM_COW("mooshroom", 96, true),
    OCELOT("ocelot", 98, true),
    IRON_GOLEM("villager_golem", 99, true),
    RABBIT("rabbit", 101, true),
    POLAR_BEAR("polar_bear", 102, true),
    PARROT("parrot", 105, true),
    VILLAGER("villager", 120, true),
    PLAYER(null, -1, true),
    UNKNOWN(null, -1, false);

    private static final Map<String, EntityType> NAME_MAP = new HashMap<>();

    static {
        for (EntityType type : values()) {
            if (type.name != null) NAME_MAP.put(type.name.toLowerCase(java.util.Locale.ENGLISH), type);
        }
    }

    private final String name;
    private final short typeId;
    private final boolean alive;

    EntityType(String name, int typeId, boolean alive) {
        this.name = name;
        this.typeId = (short) typeId;
        this.alive = alive;
    }

    @Deprecated
    public String getName() { return name; }

    public boolean isSpawnable() { return name != null && this != DROPPED_ITEM; }

    public boolean isAlive() { return alive; }
}
