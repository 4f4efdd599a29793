// Stand-in for MythicMobs 4.x's io.lumine.xikage.mythicmobs.mobs.MobManager (mob types from Mobs/*.yml, spawned mobs, their deaths), so GemCraft can run without the real plug-in.
package io.lumine.xikage.mythicmobs.mobs;

import io.lumine.xikage.mythicmobs.MythicMobs;
import io.lumine.xikage.mythicmobs.adapters.bukkit.BukkitAdapter;
import io.lumine.xikage.mythicmobs.api.bukkit.events.MythicMobDeathEvent;
import io.lumine.xikage.mythicmobs.api.bukkit.events.MythicMobSpawnEvent;
import io.lumine.xikage.mythicmobs.io.MythicConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;

public class MobManager implements Listener {
    private final Map<String, MythicMob> mobs = new ConcurrentHashMap<>();
    private final Map<UUID, ActiveMob> activeMobs = new ConcurrentHashMap<>();

    public void load(List<File> files) {
        mobs.clear();
        for (File file : files) {
            YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
            for (String name : yaml.getKeys(false)) {
                ConfigurationSection section = yaml.getConfigurationSection(name);
                if (section != null) mobs.put(name, new MythicMob(name, new MythicConfig(name, file, section)));
            }
        }
    }

    public Optional<MythicMob> getMythicMob(String name) {
        return Optional.ofNullable(name == null ? null : mobs.get(name));
    }

    public Set<String> getMobNames() {
        return new TreeSet<>(mobs.keySet());
    }

    public Optional<ActiveMob> getActiveMob(UUID uuid) {
        return Optional.ofNullable(activeMobs.get(uuid));
    }

    public Collection<ActiveMob> getActiveMobs() {
        return new ArrayList<>(activeMobs.values());
    }

    /**
     * Spawns the mob's entity type at the location, names it after Display ('&' colours), gives it
     * Health as max health, keeps it as an ActiveMob and fires MythicMobSpawnEvent. Null when the
     * type is not an entity type.
     */
    public ActiveMob spawnMob(MythicMob mob, Location location, double level) {
        EntityType type;
        try {
            type = EntityType.valueOf(mob.getEntityType().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            MythicMobs.log("Mob " + mob.getInternalName() + " has an unknown Type: " + mob.getEntityType());
            return null;
        }
        Entity entity = location.getWorld().spawnEntity(location, type);
        // Only Display and Health are applied in this stub, and the level is only stored;
        // MythicMobs also applies keys such as Damage, Armor, Options, Equipment and Skills, and
        // scales stats with the level.
        String display = mob.getConfig().getString("Display");
        if (display != null) entity.setCustomName(ChatColor.translateAlternateColorCodes('&', display));
        if (entity instanceof LivingEntity) {
            double health = mob.getConfig().getDouble("Health", 0);
            if (health > 0) {
                LivingEntity living = (LivingEntity) entity;
                living.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(health);
                living.setHealth(health);
            }
        }
        ActiveMob am = new ActiveMob(BukkitAdapter.adapt(entity), mob, level);
        activeMobs.put(entity.getUniqueId(), am);
        Bukkit.getPluginManager().callEvent(new MythicMobSpawnEvent(am, entity, level));
        return am;
    }

    @EventHandler
    public void onDeath(EntityDeathEvent e) {
        ActiveMob am = activeMobs.remove(e.getEntity().getUniqueId());
        if (am != null) {
            LivingEntity killer = e.getEntity().getKiller();
            // Drops are always an empty list in this stub, while MythicMobs fills them from the
            // mob's Drops.
            Bukkit.getPluginManager().callEvent(new MythicMobDeathEvent(am, killer, new ArrayList<ItemStack>()));
        }
    }
}
