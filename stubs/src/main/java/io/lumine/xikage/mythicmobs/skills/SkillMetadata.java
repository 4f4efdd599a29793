// Stand-in for MythicMobs 4.x's io.lumine.xikage.mythicmobs.skills.SkillMetadata (one cast: caster, trigger, targets, skill variables), so GemCraft can run without the real plug-in.
package io.lumine.xikage.mythicmobs.skills;

import io.lumine.xikage.mythicmobs.adapters.AbstractEntity;
import io.lumine.xikage.mythicmobs.adapters.AbstractLocation;
import io.lumine.xikage.mythicmobs.skills.variables.VariableRegistry;

import java.util.HashSet;

public class SkillMetadata {
    private final SkillTrigger cause;
    private final SkillCaster caster;
    private final AbstractEntity trigger;
    /**
     * Origin and power are stored but have no getters in this stub, unlike MythicMobs'
     * SkillMetadata, which offers getOrigin and getPower.
     */
    private final AbstractLocation origin;
    private final HashSet<AbstractEntity> entityTargets;
    private final HashSet<AbstractLocation> locationTargets;
    private final float power;
    private final VariableRegistry variables = new VariableRegistry();

    public SkillMetadata(SkillTrigger cause, SkillCaster caster, AbstractEntity trigger, AbstractLocation origin,
                         HashSet<AbstractEntity> entityTargets, HashSet<AbstractLocation> locationTargets, float power) {
        this.cause = cause;
        this.caster = caster;
        this.trigger = trigger;
        this.origin = origin;
        this.entityTargets = entityTargets == null ? new HashSet<>() : entityTargets;
        this.locationTargets = locationTargets == null ? new HashSet<>() : locationTargets;
        this.power = power;
    }

    public SkillTrigger getCause() {
        return cause;
    }

    public SkillCaster getCaster() {
        return caster;
    }

    public AbstractEntity getTrigger() {
        return trigger;
    }

    public HashSet<AbstractEntity> getEntityTargets() {
        return entityTargets;
    }

    public HashSet<AbstractLocation> getLocationTargets() {
        return locationTargets;
    }

    /** The SKILL-scope variables of this cast. */
    public VariableRegistry getVariables() {
        return variables;
    }
}
