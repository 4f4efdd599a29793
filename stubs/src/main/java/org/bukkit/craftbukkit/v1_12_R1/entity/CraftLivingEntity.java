// Stand-in for CraftBukkit 1.12's CraftLivingEntity (implements LivingEntity), for running GemCraft without a server.
// Health, the vanilla attributes, the killer, damage with its events, and death with EntityDeathEvent.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_12_R1.attribute.CraftAttributeInstance;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps health, attributes, damage and death in fields, without the server's damage pipeline or
 * loot.
 */
public class CraftLivingEntity extends CraftEntity implements LivingEntity {
    private final Map<Attribute, CraftAttributeInstance> attributes = new EnumMap<>(Attribute.class);
    protected volatile double health;
    protected volatile Player killer;
    protected volatile Entity lastDamager;

    public CraftLivingEntity(CraftServer server, CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(server, world, location, type, uuid);
        boolean player = type == EntityType.PLAYER;
        addAttribute(Attribute.GENERIC_MAX_HEALTH, defaultMaxHealth(type));
        addAttribute(Attribute.GENERIC_KNOCKBACK_RESISTANCE, 0);
        addAttribute(Attribute.GENERIC_MOVEMENT_SPEED, player ? 0.1 : 0.25);
        addAttribute(Attribute.GENERIC_ARMOR, 0);
        addAttribute(Attribute.GENERIC_ARMOR_TOUGHNESS, 0);
        if (player) {
            addAttribute(Attribute.GENERIC_ATTACK_DAMAGE, 1);
            addAttribute(Attribute.GENERIC_ATTACK_SPEED, 4);
            addAttribute(Attribute.GENERIC_LUCK, 0);
        } else {
            addAttribute(Attribute.GENERIC_FOLLOW_RANGE, 16);
            addAttribute(Attribute.GENERIC_ATTACK_DAMAGE, 2);
        }
        health = getMaxHealth();
    }

    private void addAttribute(Attribute attribute, double value) {
        attributes.put(attribute, new CraftAttributeInstance(attribute, value));
    }

    private static double defaultMaxHealth(EntityType type) {
        switch (type) {
            case CHICKEN: return 4;
            case BAT: return 6;
            case SHEEP: case WOLF: case SILVERFISH: case ENDERMITE: case OCELOT: case PARROT: return 8;
            case PIG: case COW: case MUSHROOM_COW: case SQUID: case GHAST: case RABBIT: return 10;
            case CAVE_SPIDER: return 12;
            // A server sets a slime's or magma cube's maximum health from its size (size squared);
            // here it is fixed at 16.
            case SPIDER: case SLIME: case MAGMA_CUBE: return 16;
            case WITCH: return 26;
            case POLAR_BEAR: case GUARDIAN: case SHULKER: return 30;
            case ENDERMAN: return 40;
            case ELDER_GUARDIAN: return 80;
            case GIANT: return 100;
            case IRON_GOLEM: return 100;
            case ENDER_DRAGON: return 200;
            case WITHER: return 300;
            default: return 20;
        }
    }

    @Override
    public AttributeInstance getAttribute(Attribute attribute) {
        if (attribute == null) throw new IllegalArgumentException("attribute");
        return attributes.get(attribute);
    }

    @Override
    public double getHealth() { return Math.min(Math.max(0, health), getMaxHealth()); }

    @Override
    public void setHealth(double health) {
        if (health < 0 || health > getMaxHealth()) {
            throw new IllegalArgumentException("Health must be between 0 and " + getMaxHealth() + "(" + health + ")");
        }
        if (this instanceof Player && health == 0) {
            die();
        }
        this.health = health;
        if (health == 0 && !(this instanceof Player)) {
            // as in vanilla, a mob set to 0 health just dies away: no death event, no drops
            remove();
        }
    }

    @Override
    public double getMaxHealth() { return getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue(); }

    @Override
    public boolean isDead() { return removed || health <= 0; }

    @Override
    public Player getKiller() { return killer; }

    @Override
    public void damage(double amount) { damage(amount, null); }

    /**
     * Fires EntityDamageByEntityEvent (EntityDamageEvent with cause CUSTOM without a source), lowers the
     * health by the event's final damage and, at 0, dies. Damage by a player makes that player the killer.
     */
    @Override
    public void damage(double amount, Entity source) {
        if (isDead()) return;
        if (this instanceof HumanEntity) {
            GameMode mode = ((HumanEntity) this).getGameMode();
            if (mode == GameMode.CREATIVE || mode == GameMode.SPECTATOR) return;
        }
        // Unlike a server, the event holds only the base amount (no armor or resistance
        // modifiers), and no invulnerability ticks apply between hits.
        EntityDamageEvent event = source != null
                ? new EntityDamageByEntityEvent(source, this, DamageCause.ENTITY_ATTACK, amount)
                : new EntityDamageEvent(this, DamageCause.CUSTOM, amount);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        if (source != null) lastDamager = source;
        if (source instanceof Player) killer = (Player) source;
        double left = Math.max(0, getHealth() - Math.max(0, event.getFinalDamage()));
        health = left;
        if (left <= 0) die();
    }

    /** Stand-in internal: death by damage. Fires EntityDeathEvent, drops its drops, leaves the world. */
    protected void die() {
        health = 0;
        List<ItemStack> drops = new ArrayList<>();
        // Drops start empty and experience is 5 with a killer and 0 without, where a server fills
        // in vanilla loot and uses the mob's own experience value.
        EntityDeathEvent event = new EntityDeathEvent(this, drops, killer != null ? 5 : 0);
        server.getPluginManager().callEvent(event);
        for (ItemStack stack : event.getDrops()) {
            if (stack == null || stack.getType() == org.bukkit.Material.AIR || stack.getAmount() <= 0) continue;
            world.dropItemNaturally(getLocation(), stack);
        }
        remove();
    }
}
