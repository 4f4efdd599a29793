// Stand-in for Bukkit 1.12's org.bukkit.entity.EntityType (enum), for running GemCraft without a server.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;

public enum EntityType {
    DROPPED_ITEM("item", 1, false),
    EXPERIENCE_ORB("xp_orb", 2, false),
    AREA_EFFECT_CLOUD("area_effect_cloud", 3, false),
    ELDER_GUARDIAN("elder_guardian", 4, true),
    WITHER_SKELETON("wither_skeleton", 5, true),
    STRAY("stray", 6, true),
    EGG("egg", 7, false),
    LEASH_HITCH("leash_knot", 8, false),
    PAINTING("painting", 9, false),
    ARROW("arrow", 10, false),
    SNOWBALL("snowball", 11, false),
    FIREBALL("fireball", 12, false),
    SMALL_FIREBALL("small_fireball", 13, false),
    ENDER_PEARL("ender_pearl", 14, false),
    ENDER_SIGNAL("eye_of_ender_signal", 15, false),
    SPLASH_POTION("potion", 16, false),
    THROWN_EXP_BOTTLE("xp_bottle", 17, false),
    ITEM_FRAME("item_frame", 18, false),
    WITHER_SKULL("wither_skull", 19, false),
    PRIMED_TNT("tnt", 20, false),
    FALLING_BLOCK("falling_block", 21, false),
    FIREWORK("fireworks_rocket", 22, false),
    HUSK("husk", 23, true),
    SPECTRAL_ARROW("spectral_arrow", 24, false),
    SHULKER_BULLET("shulker_bullet", 25, false),
    DRAGON_FIREBALL("dragon_fireball", 26, false),
    ZOMBIE_VILLAGER("zombie_villager", 27, true),
    SKELETON_HORSE("skeleton_horse", 28, true),
    ZOMBIE_HORSE("zombie_horse", 29, true),
    ARMOR_STAND("armor_stand", 30, true),
    DONKEY("donkey", 31, true),
    MULE("mule", 32, true),
    EVOKER_FANGS("evocation_fangs", 33, false),
    EVOKER("evocation_illager", 34, true),
    VEX("vex", 35, true),
    VINDICATOR("vindication_illager", 36, true),
    ILLUSIONER("illusion_illager", 37, true),
    MINECART("minecart", 42, false),
    BOAT("boat", 41, false),
    CREEPER("creeper", 50, true),
    SKELETON("skeleton", 51, true),
    SPIDER("spider", 52, true),
    GIANT("giant", 53, true),
    ZOMBIE("zombie", 54, true),
    SLIME("slime", 55, true),
    GHAST("ghast", 56, true),
    PIG_ZOMBIE("zombie_pigman", 57, true),
    ENDERMAN("enderman", 58, true),
    CAVE_SPIDER("cave_spider", 59, true),
    SILVERFISH("silverfish", 60, true),
    BLAZE("blaze", 61, true),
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
    SNOWMAN("snowman", 97, true),
    OCELOT("ocelot", 98, true),
    IRON_GOLEM("villager_golem", 99, true),
    HORSE("horse", 100, true),
    RABBIT("rabbit", 101, true),
    POLAR_BEAR("polar_bear", 102, true),
    LLAMA("llama", 103, true),
    LLAMA_SPIT("llama_spit", 104, false),
    PARROT("parrot", 105, true),
    VILLAGER("villager", 120, true),
    ENDER_CRYSTAL("ender_crystal", 200, false),
    LINGERING_POTION(null, -1, false),
    FISHING_HOOK(null, -1, false),
    LIGHTNING(null, -1, false),
    WEATHER(null, -1, false),
    PLAYER(null, -1, true),
    COMPLEX_PART(null, -1, false),
    TIPPED_ARROW(null, -1, false),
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

    @Deprecated
    public short getTypeId() { return typeId; }

    @Deprecated
    public static EntityType fromName(String name) {
        return name == null ? null : NAME_MAP.get(name.toLowerCase(java.util.Locale.ENGLISH));
    }

    public boolean isSpawnable() { return name != null && this != DROPPED_ITEM; }

    public boolean isAlive() { return alive; }
}
