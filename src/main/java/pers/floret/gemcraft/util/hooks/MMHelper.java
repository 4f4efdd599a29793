package pers.floret.gemcraft.util.hooks;

import io.lumine.xikage.mythicmobs.MythicMobs;
import io.lumine.xikage.mythicmobs.adapters.AbstractEntity;
import io.lumine.xikage.mythicmobs.adapters.AbstractLocation;
import io.lumine.xikage.mythicmobs.adapters.bukkit.BukkitAdapter;
import io.lumine.xikage.mythicmobs.mobs.GenericCaster;
import io.lumine.xikage.mythicmobs.skills.Skill;
import io.lumine.xikage.mythicmobs.skills.SkillCaster;
import io.lumine.xikage.mythicmobs.skills.SkillMetadata;
import io.lumine.xikage.mythicmobs.skills.SkillTrigger;
import io.lumine.xikage.mythicmobs.skills.variables.VariableRegistry;
import io.lumine.xikage.mythicmobs.skills.variables.VariableScope;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.util.hooks.hook.HookHelper;

/**
 * MythicMobs calls go through reflection looked up once in setup; the other methods need setup to
 * have run on a version above 47.0, or their Method fields are null.
 */
public class MMHelper {
    private static Object itemManager;
    private static Object mmApi;
    private static Method xGetItemStack;
    private static Method xCastSkill;
    private static Method xGetMythicMob;
    // Spawns a mythic mob at a location with a level
    private static Method xSpawnMythicMob;

    private static ItemStack defaultItem;

    public MMHelper() {
    }

    public static void setup() {
        final double versionInto10 = HookHelper.mythicMobsHook.getVersionInto10();
        // The fallback item is built every setup, even on older versions where no lookup is done.
        defaultItem = new ItemStack(Material.PAPER);
        ItemMeta meta = defaultItem.getItemMeta();
        meta.setDisplayName("§f☨ 插件防报错 §f☨");
        List<String> lores = new ArrayList<>(Arrays.asList("§8✞§8§m―――――――――――――――――――§7『§e描述信息§7』§8§m―――――――――――――――――――§8✞",
                "", "   §3◾ §f防报错物品-用来防止插件报错",
                "   §3◾ §f当你拿到这个物品的时候就证明",
                "   §3◾ §f你的§6MM物品库§f里没有这个物品",
                "   §3◾ §f请修改你的配置物品", "",
                "§8✞§8§m―――――――――――――――――――§7『§e描述信息§7』§8§m―――――――――――――――――――§8✞"));
        meta.setLore(lores);
        defaultItem.setItemMeta(meta);
        if (versionInto10 > 47.0) {
            try {
                Class<?> zMythicMobs = Class.forName("io.lumine.xikage.mythicmobs.MythicMobs");
                // 获取MMPlugin
                Method inst = zMythicMobs.getMethod("inst");
                // 获取ItemManager
                Object mythicMobs = inst.invoke(null);
                itemManager = zMythicMobs.getMethod("getItemManager").invoke(mythicMobs);
                Class<?> zItemManager = Class.forName("io.lumine.xikage.mythicmobs.items.ItemManager");
                // itemStack getter
                xGetItemStack = zItemManager.getMethod("getItemStack", String.class);
                //API helper
                mmApi = zMythicMobs.getMethod("getAPIHelper").invoke(mythicMobs);
                Class<?> bukkitApiHelper = Class.forName("io.lumine.xikage.mythicmobs.api.bukkit.BukkitAPIHelper");
                // skill casting
                xCastSkill = bukkitApiHelper.getMethod("castSkill", Entity.class, String.class);
                //Get custom mob
                xGetMythicMob = bukkitApiHelper.getMethod("getMythicMob", String.class);
                //Spawn custom mob
                Class<?> mythicMobClass = Class.forName("io.lumine.xikage.mythicmobs.mobs.MythicMob");
                xSpawnMythicMob = bukkitApiHelper.getMethod("spawnMythicMob", mythicMobClass, Location.class, int.class);
            } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                // A missing class or method, or a failure while invoking inst or a getter, aborts
                // setup rather than leaving later fields null.
                throw new RuntimeException(e);
            }
        }

    }

    @NotNull
    public static ItemStack getItemStack(String itemName, int amount) {
        // A copy of the fallback, so setAmount below changes no stack returned earlier.
        ItemStack item = defaultItem.clone();
        if (HookHelper.mythicMobsHook.isEnable()) {
            try {
                Object instance = xGetItemStack.invoke(itemManager, itemName);
                if (instance != null) {
                    item = (ItemStack) instance;
                }
            } catch (InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        item.setAmount(amount);
        return item;
    }

    /***
     * Method to cast a skill name on an entity
     *
     * @param entity the entity to cast spell on
     * @param skillName the mm spell name
     * @return the result of the MythicMobs API call
     */
    public static boolean castSkill(Entity entity, String skillName) {
        try {
            Object instance = xCastSkill.invoke(mmApi, entity, skillName);
            // A null result from the API would fail unboxing here with NullPointerException.
            return (Boolean) instance;
        } catch (InvocationTargetException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /***
     * Casts a skill from a player or entity.
     *
     * @param cs cs[0] caster Player/Entity, cs[1] skill name,
     *           cs[2] variable scope name, cs[3..] values stored as custom_skill_0, custom_skill_1, ...
     *           (scope and values are used only when more than three arguments are given)
     * @return false if the skill or the caster was not found, otherwise true
     */
    public static boolean castSkill(@NotNull Object... cs) {
        // cs needs at least two entries; the skill name is cs[1] converted with toString.
        Optional<Skill> maybeSkill = MythicMobs.inst().getSkillManager().getSkill(cs[1].toString());
        if (!maybeSkill.isPresent()) return false;
        AbstractEntity zEntity = null;
        if (cs[0] instanceof Player) {
            zEntity = BukkitAdapter.adapt((Player) cs[0]);
        } else if (cs[0] instanceof Entity) {
            zEntity = BukkitAdapter.adapt((Entity) cs[0]);
        }
        if (zEntity == null) return false;
        SkillCaster caster = new GenericCaster(zEntity);
        Skill skill = maybeSkill.get();
        HashSet<AbstractEntity> feTargets = new HashSet<>();
        HashSet<AbstractLocation> flTargets = new HashSet<>();
        SkillMetadata data = new SkillMetadata(SkillTrigger.API, caster, zEntity
                , caster.getLocation(), feTargets, flTargets, 1.0F);
        // Exactly three arguments leave the scope in cs[2] unused.
        if (cs.length > 3) {
            // The scope name must match a VariableScope constant in any case, or valueOf throws
            // IllegalArgumentException.
            final VariableScope variableScope = VariableScope.valueOf(cs[2].toString().toUpperCase());
            final VariableRegistry registry = MythicMobs.inst().getVariableManager().
                    getRegistry(variableScope, data, zEntity);
            for (int i = 3; i < cs.length; i++) {
                registry.putString("custom_skill_" + (i - 3), cs[i].toString());
            }
        }
        boolean usable = skill.usable(data, SkillTrigger.API);
        if (usable) {
            skill.execute(data);
        }

        // True is returned even when the skill was not usable and did not run.
        return true;
    }

    public static Object getMythicMob(String mobName) {
        try {
            return xGetMythicMob.invoke(mmApi, mobName);
        } catch (InvocationTargetException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /*
     * @param mobName the name of the mob to spawn
     * @param location the location to spawn the mob
     * @param level the level of the mob
     * @return the entity
     */ 
    public static Entity spawnMythicMob(String mobName, Location location, int level) {
        try {
            // An unknown mob name yields whatever the API returns for it, which is passed straight
            // to the spawn call.
            Object mythicMob = xGetMythicMob.invoke(mmApi, mobName);
            return (Entity) xSpawnMythicMob.invoke(mmApi, mythicMob, location, level);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }
}
