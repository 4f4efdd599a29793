// Stand-in for CraftBukkit 1.12's CraftEntity (implements Entity), for running GemCraft without a server.
// Also used as is for spawned entities that are not alive (arrows, ...).
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

/**
 * No physics or AI runs here, so an entity changes only when called; its location changes only
 * through moveTo.
 */
public class CraftEntity implements Entity {
    private static final AtomicInteger ENTITY_COUNT = new AtomicInteger();

    protected final CraftServer server;
    protected volatile CraftWorld world;
    protected volatile Location location;
    private final UUID uuid;
    private final int entityId = ENTITY_COUNT.incrementAndGet();
    private final EntityType type;
    protected volatile boolean removed;
    private volatile String customName;
    private volatile boolean customNameVisible;
    private volatile boolean glowing;
    private final Map<String, List<MetadataValue>> metadata = new ConcurrentHashMap<>();

    public CraftEntity(CraftServer server, CraftWorld world, Location location, EntityType type, UUID uuid) {
        this.server = server;
        this.world = world;
        this.location = location.clone();
        this.location.setWorld(world);
        this.type = type;
        this.uuid = uuid;
    }

    @Override
    public Location getLocation() { return location.clone(); }

    @Override
    public World getWorld() { return world; }

    /** Stand-in internal: moves the entity, changing worlds when the location is in another one. */
    protected void moveTo(Location loc) {
        CraftWorld target = (CraftWorld) loc.getWorld();
        if (target != world) {
            world.removeEntity(this);
            world = target;
            if (!removed) target.addEntity(this);
        }
        location = loc.clone();
    }

    @Override
    public int getEntityId() { return entityId; }

    @Override
    public boolean isDead() { return removed; }

    @Override
    public boolean isValid() { return !isDead() && world.getEntities().contains(this); }

    @Override
    public void remove() {
        removed = true;
        world.removeEntity(this);
    }

    @Override
    public UUID getUniqueId() { return uuid; }

    @Override
    public EntityType getType() { return type; }

    @Override
    public String getCustomName() { return customName; }

    @Override
    public void setCustomName(String name) {
        if (name != null && name.length() > 256) name = name.substring(0, 256);
        customName = name == null || name.isEmpty() ? null : name;
    }

    // CommandSender: as in CraftBukkit, a plain entity shows no messages and is never op.
    @Override
    public void sendMessage(String message) {
        // an entity that is not a player has nobody to show the message to
    }

    @Override
    public Server getServer() { return server; }

    @Override
    public String getName() {
        // Title-cases the EntityType constant, so PIG_ZOMBIE reads "Pig Zombie", while CraftBukkit
        // gives the game's translated name, "Zombie Pigman".
        if (customName != null) return customName;
        StringBuilder sb = new StringBuilder();
        for (String part : type.name().toLowerCase(Locale.ENGLISH).split("_")) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return sb.toString();
    }

    @Override
    public boolean isOp() { return false; }

    @Override
    public void setOp(boolean value) {
        throw new UnsupportedOperationException("Cannot change op value for an entity");
    }

    /**
     * Always false here; in CraftBukkit, a non-op entity still has any permission whose default is
     * true.
     */
    @Override
    public boolean hasPermission(String name) { return isOp(); }

    // Metadatable: one value per owning plug-in under each key, as Bukkit's metadata stores keep them.
    @Override
    public void setMetadata(String metadataKey, MetadataValue newMetadataValue) {
        if (newMetadataValue == null) throw new IllegalArgumentException("Value cannot be null");
        Plugin owner = newMetadataValue.getOwningPlugin();
        if (owner == null) throw new IllegalArgumentException("Plugin cannot be null");
        List<MetadataValue> values = metadata.computeIfAbsent(metadataKey, k -> new ArrayList<>());
        synchronized (values) {
            values.removeIf(v -> owner.equals(v.getOwningPlugin()));
            values.add(newMetadataValue);
        }
    }

    @Override
    public List<MetadataValue> getMetadata(String metadataKey) {
        List<MetadataValue> values = metadata.get(metadataKey);
        if (values == null) return Collections.emptyList();
        synchronized (values) {
            return Collections.unmodifiableList(new ArrayList<>(values));
        }
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CraftEntity && ((CraftEntity) obj).getEntityId() == getEntityId();
    }

    @Override
    public int hashCode() { return 7 * 29 + getEntityId(); }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + entityId + ",type=" + type + ",name=" + getName() + '}';
    }
}
