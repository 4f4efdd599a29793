/*
 * Gives MythicMobs mobs a GemCraft level, name, max health and attributes shortly after they
 * spawn, and drops generated gems when a player kills one. onSpawn schedules initAttribute, which
 * rolls the level and stores it as entity metadata. onDeath reads that level back through
 * getMobLevel and passes it to the gem generator as gemLevel. Health and attribute expressions are
 * compiled scripts looked up in the plugin's compiled script map, keyed by the expression's
 * hashCode.
 */
package pers.floret.gemcraft.listener.mythicmobs;

import io.lumine.xikage.mythicmobs.api.bukkit.events.MythicMobDeathEvent;
import io.lumine.xikage.mythicmobs.api.bukkit.events.MythicMobSpawnEvent;
import io.lumine.xikage.mythicmobs.io.MythicConfig;
import io.lumine.xikage.mythicmobs.mobs.MythicMob;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.script.Bindings;
import javax.script.CompiledScript;
import javax.script.ScriptException;
import javax.script.SimpleBindings;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.api.GemCraftApi;
import pers.floret.gemcraft.manager.ScriptManager;
import pers.floret.gemcraft.util.MathUtils;
import pers.floret.gemcraft.util.NumberUtils;
import pers.floret.gemcraft.util.Scheduler;
import pers.floret.gemcraft.util.Strings;
import pers.floret.gemcraft.util.hooks.attribute.AttributeHelper;

public class MythicMobsHandler implements Listener {

    /**
     * Metadata key that initAttribute writes and getMobLevel reads.
     */
    public static final String ENTITY_METADATA_LEVEL = "gemcraft.mob.level";

    private static final Random RANDOM = new Random();

    /**
     * Runs only for kills by a player and mob types with a GemCraft entry. Each GemCraft.DropGem
     * line is split on single spaces as "gemKey amount chance [vars]", so every line needs at
     * least three parts.
     */
    @EventHandler
    public void onDeath(@NotNull MythicMobDeathEvent e) {
        if (e.getKiller() instanceof Player) {
            Player player = (Player) e.getKiller();
            MythicMob mythicMob = e.getMobType();
            MythicConfig config = mythicMob.getConfig();
            String gemCraft = config.getString("GemCraft");
            if (gemCraft == null) {
                return;
            }
            List<String> dropGemList = config.getStringList("GemCraft.DropGem");
            if (dropGemList == null) {
                return;
            }
            // This is 0 when the mob has no level metadata, for example if it died before the
            // delayed initAttribute ran.
            long lv = getMobLevel(e.getEntity());

            GemCraftApi api = GemCraft.getIns().getApi();
            for (String dropGemStr : dropGemList) {
                String[] s = dropGemStr.split(" ");
                String gemKey = s[0];
                int amount = NumberUtils.toInt(s[1]);
                // Example: "ruby 2 0.5 a=1" gives gemKey ruby, amount 2, chance text 0.5 and extra
                // variables from "a=1". The gem is generated before the chance roll, so it is
                // built even when the drop is skipped.
                Bindings varBindings = getBindings(lv, s);

                ItemStack gemItem = api.generateGem(player, gemKey, varBindings);
                gemItem.setAmount(amount);

                // Only a true result from MathUtils.chance drops the stack at the mob's location.
                if (MathUtils.chance(NumberUtils.toDouble(s[2]))) {
                    e.getEntity().getWorld().dropItemNaturally(e.getEntity().getLocation(), gemItem);
                }
            }
        }
    }

    /**
     * gemLevel is the mob level. When the line has a fourth part, the API parses custom variables
     * from it into these same bindings.
     */
    @NotNull
    private static Bindings getBindings(long lv, String[] s) {
        Bindings varBindings = new SimpleBindings();
        varBindings.put("gemLevel", lv);

        // 自定义变量, 格式 key=value, 多个以 <-> 分隔
        if (s.length > 3) GemCraft.getIns().getApi().getVarBindings(s[3], varBindings);

        return varBindings;
    }

    @EventHandler
    public void onSpawn(@NotNull MythicMobSpawnEvent e) {
        MythicMob mythicMob = e.getMobType();
        // The mob type is captured now, and the entity is set up by a task delayed by 2 through
        // the Scheduler rather than inside the spawn event.
        Scheduler.runTaskLater(() -> initAttribute(e.getEntity(), mythicMob), 2L);
    }

    /**
     * A null entry gives 1 and "n" gives n. "min-max" gives min plus a uniform fraction of the
     * span, truncated. Example: "5-10" computes 5 + 5 * r with r in [0, 1), so the result is 5 to
     * 9.
     */
    private long getLevel(String level) {
        long lv = 1;
        if (level != null) {
            String[] s = level.split("-");
            if (s.length > 1) {
                long min = NumberUtils.toLong(s[0]);
                long max = NumberUtils.toLong(s[1]);
                lv = (long) (min + (max - min) * RANDOM.nextDouble());
            } else {
                lv = NumberUtils.toLong(level);
            }
        }
        return lv;
    }

    private void initAttribute(@NotNull Entity entity, @NotNull MythicMob mythicMob) {
        MythicConfig config = mythicMob.getConfig();
        String gemCraft = config.getString("GemCraft");
        if (gemCraft == null) {
            return;
        }

        String level = config.getString("GemCraft.Level");
        long lv = getLevel(level);
        // The level is stored first, so the name, the health expression and the attribute
        // expressions all use the same value.
        entity.setMetadata(ENTITY_METADATA_LEVEL, new FixedMetadataValue(GemCraft.getIns(), lv));

        // Example: a Display of "Boss Lv.{Lv}" at level 7 becomes "Boss Lv.7" before
        // Strings.colors is applied.
        String name = Strings.colors(config.getString("Display").replace("{Lv}", String.valueOf(lv)));
        entity.setCustomName(name);

        // Without a MaxHealth entry the expression is "0", which leaves the health unchanged.
        String maxHealthExpression = config.getString("GemCraft.MaxHealth", "0");

        if (entity instanceof LivingEntity) {
            LivingEntity living = (LivingEntity) entity;

            Bindings varBindings = new SimpleBindings();
            varBindings.put("Lv", lv);
            // defHealth is the health before any change. For example, "defHealth * Lv" with 20
            // health at level 3 gives 60.
            varBindings.put("defHealth", living.getHealth());

            /*从表达式缓存中获取预编译对象*/
            int expressionHashCode = maxHealthExpression.hashCode();
            Map<Integer, CompiledScript> scriptMap = GemCraft.getIns().getCompiledScriptMap();
            CompiledScript compile;
            // On a miss, the expression is compiled and stored, so later spawns with the same
            // expression reuse it.
            if (scriptMap.containsKey(expressionHashCode)) {
                compile = scriptMap.get(expressionHashCode);
            }else {
                ScriptManager scriptManager = GemCraft.getIns().getScriptManager();
                compile = scriptManager.compile(maxHealthExpression);
                scriptMap.put(expressionHashCode, compile);
            }
            try {
                double maxHealth = NumberUtils.toDouble(compile.eval(varBindings));

                // Only a positive result changes health. The maximum is raised before the current
                // health is set, so the new health never exceeds it and the mob starts at full
                // health.
                if (maxHealth > 0) {
                    AttributeInstance attribute = living.getAttribute(Attribute.GENERIC_MAX_HEALTH);
                    attribute.setBaseValue(maxHealth);
                    living.setHealth(maxHealth);
                }
            } catch (ScriptException e) {
                throw new RuntimeException(e);
            }

            AttributeHelper ah = GemCraft.getIns().getAttributeHelper();
            if (ah != null) {
                // The config list is copied, so getAttributes rewrites the copy in place and
                // reuses the Lv and defHealth bindings.
                List<String> attributes = new ArrayList<>(config.getStringList("GemCraft.Attributes"));
                ah.setEntityAttribute(living, getAttributes(varBindings, attributes));
            }
        }
    }

    /**
     * For each line, the text extracted between '{' and '}' is evaluated with the level bindings.
     * Every occurrence of that text in the line is then replaced by the result's toString.
     */
    private List<String> getAttributes(Bindings varBindings, List<String> attributes) {
        for (int i = 0; i < attributes.size(); i++) {
            String attribute = attributes.get(i);
            String expression = Strings.extractContentStartEnd(attribute, '{', '}', -1, 1);

            int expressionHashCode = expression.hashCode();
            Map<Integer, CompiledScript> scriptMap = GemCraft.getIns().getCompiledScriptMap();
            CompiledScript compile;
            if (scriptMap.containsKey(expressionHashCode)) {
                compile = scriptMap.get(expressionHashCode);
            }else {
                ScriptManager scriptManager = GemCraft.getIns().getScriptManager();
                compile = scriptManager.compile(expression);
            }
            try {
                String result = compile.eval(varBindings).toString();
                attributes.set(i, attribute.replace(expression, result));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return attributes;
    }

    /**
     * Uses the first metadata value under the key. Returns 0 for a null entity or one without the
     * key.
     */
    private long getMobLevel(@Nullable Entity entity) {
        if (entity != null) {
            List<MetadataValue> metadata = entity.getMetadata(ENTITY_METADATA_LEVEL);
            if (metadata.size() > 0) {
                return metadata.get(0).asLong();
            }
        }
        return 0;
    }
}
