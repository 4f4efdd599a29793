// Stand-in for MythicMobs 4.x's io.lumine.xikage.mythicmobs.skills.MetaSkill (a skill from Skills/*.yml), so GemCraft can run without the real plug-in.
package io.lumine.xikage.mythicmobs.skills;

import io.lumine.xikage.mythicmobs.MythicMobs;
import io.lumine.xikage.mythicmobs.adapters.AbstractEntity;
import io.lumine.xikage.mythicmobs.skills.variables.VariableRegistry;
import io.lumine.xikage.mythicmobs.skills.variables.VariableScope;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Casting writes one console line naming the skill, caster, trigger and targets, then one line per
 * mechanic of its "Skills" list with &lt;scope.var.name&gt; placeholders filled from the variables.
 * "Cooldown" (seconds) makes it unusable for the same caster until the time has passed.
 */
public class MetaSkill extends Skill {
    private static final Pattern VARIABLE = Pattern.compile("<(skill|caster|target|world|global)\\.var\\.([^>]+)>");
    private final List<String> mechanics;
    private final double cooldown;
    private final Map<UUID, Long> lastCast = new ConcurrentHashMap<>();

    public MetaSkill(String internalName, List<String> mechanics, double cooldown) {
        super(internalName);
        this.mechanics = new ArrayList<>(mechanics);
        this.cooldown = cooldown;
    }

    @Override
    public boolean usable(SkillMetadata data, SkillTrigger trigger) {
        Long last = lastCast.get(data.getCaster().getEntity().getUniqueId());
        return last == null || System.currentTimeMillis() - last >= cooldown * 1000;
    }

    @Override
    public void execute(SkillMetadata data) {
        AbstractEntity caster = data.getCaster().getEntity();
        lastCast.put(caster.getUniqueId(), System.currentTimeMillis());
        List<String> targets = new ArrayList<>();
        for (AbstractEntity e : data.getEntityTargets()) targets.add(e.getName());
        data.getLocationTargets().forEach(l -> targets.add(l.toString()));
        MythicMobs.log("Skill " + internalName + " cast by " + caster.getName() + " (" + data.getCause()
                + ") on targets " + targets);
        AbstractEntity target = data.getEntityTargets().isEmpty() ? data.getTrigger() : data.getEntityTargets().iterator().next();
        // Mechanics are only logged with variables filled in, never run; MythicMobs executes each.
        for (String mechanic : mechanics) {
            Matcher m = VARIABLE.matcher(mechanic);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                VariableScope scope = VariableScope.valueOf(m.group(1).toUpperCase(Locale.ROOT));
                VariableRegistry registry = MythicMobs.inst().getVariableManager().getRegistry(scope, data, target);
                String value = registry == null ? null : registry.getString(m.group(2));
                m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? m.group() : value));
            }
            m.appendTail(sb);
            MythicMobs.log(internalName + ": " + sb);
        }
    }
}
