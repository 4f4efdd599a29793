// Stand-in for CraftBukkit 1.12's CraftWorld (implements World), for running GemCraft without a server.
// Keeps its entities (dropped items, spawned mobs, players) and the block types that were set.
package org.bukkit.craftbukkit.v1_12_R1;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_12_R1.block.CraftBlock;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftItem;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftLivingEntity;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * The world holds no terrain: every block reads as AIR unless a type was stored for its position.
 */
public class CraftWorld implements World {
    private final CraftServer server;
    private final String name;
    private final UUID uid;
    private final List<CraftEntity> entities = new CopyOnWriteArrayList<>();
    private final Map<String, Material> blocks = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private Location spawn;

    public CraftWorld(CraftServer server, String name) {
        this.server = server;
        this.name = name;
        // The UID is derived from the name, so it is the same on every run; CraftBukkit reads the
        // world's UID from its uid.dat file.
        this.uid = UUID.nameUUIDFromBytes(("World:" + name).getBytes(StandardCharsets.UTF_8));
        this.spawn = new Location(this, 0, 64, 0);
    }

    public CraftServer getServer() { return server; }

    @Override
    public String getName() { return name; }

    @Override
    public Location getSpawnLocation() { return spawn.clone(); }

    @Override
    public Block getBlockAt(int x, int y, int z) { return new CraftBlock(this, x, y, z); }

    @Override
    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    /** Stand-in internal: the type of a block, AIR where nothing was set. */
    public Material getBlockType(int x, int y, int z) {
        return blocks.getOrDefault(x + "," + y + "," + z, Material.AIR);
    }

    /** Stand-in internal: an entity enters this world. */
    public void addEntity(CraftEntity entity) {
        if (!entities.contains(entity)) entities.add(entity);
    }

    /** Stand-in internal: an entity leaves this world (removed, or teleported away). */
    public void removeEntity(CraftEntity entity) {
        entities.remove(entity);
    }

    private static boolean present(Entity e) {
        return !(e instanceof Player) || ((Player) e).isOnline();
    }

    @Override
    public List<Entity> getEntities() {
        List<Entity> list = new ArrayList<>();
        for (CraftEntity e : entities) if (present(e)) list.add(e);
        return list;
    }

    @Override
    public List<Player> getPlayers() {
        List<Player> list = new ArrayList<>();
        for (CraftEntity e : entities) if (e instanceof Player && present(e)) list.add((Player) e);
        return list;
    }

    @Override
    public Item dropItem(Location location, ItemStack item) {
        if (location == null) throw new IllegalArgumentException("Location cannot be null");
        if (item == null) throw new IllegalArgumentException("ItemStack cannot be null");
        Location at = location.clone();
        at.setWorld(this);
        CraftItem entity = new CraftItem(server, this, at, item);
        entity.setPickupDelay(10);
        // As a server does, an empty stack makes no item entity (it is gone at once).
        if (entity.getItemStack() != null && entity.getItemStack().getType() != Material.AIR
                && entity.getItemStack().getAmount() > 0) {
            addEntity(entity);
        } else {
            entity.remove();
        }
        return entity;
    }

    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        if (location == null) throw new IllegalArgumentException("Location cannot be null");
        double xs = random.nextFloat() * 0.5F + 0.25D;
        double ys = random.nextFloat() * 0.5F + 0.25D;
        double zs = random.nextFloat() * 0.5F + 0.25D;
        Location at = location.clone();
        at.setX(at.getX() + xs);
        at.setY(at.getY() + ys);
        at.setZ(at.getZ() + zs);
        return dropItem(at, item);
    }

    @Override
    public Entity spawnEntity(Location loc, EntityType type) {
        if (loc == null) throw new IllegalArgumentException("Location cannot be null");
        if (type == null) throw new IllegalArgumentException("EntityType cannot be null");
        if (type == EntityType.DROPPED_ITEM || type == EntityType.PLAYER || !type.isSpawnable()) {
            throw new IllegalArgumentException("Cannot spawn an entity for " + type);
        }
        Location at = loc.clone();
        at.setWorld(this);
        // Every living type gets the same generic CraftLivingEntity, so a check such as instanceof
        // Zombie fails here, while CraftBukkit returns the type's own subclass.
        CraftEntity entity = type.isAlive()
                ? new CraftLivingEntity(server, this, at, type, UUID.randomUUID())
                : new CraftEntity(server, this, at, type, UUID.randomUUID());
        addEntity(entity);
        return entity;
    }

    @Override
    public String toString() {
        return "CraftWorld{name=" + getName() + '}';
    }
}
