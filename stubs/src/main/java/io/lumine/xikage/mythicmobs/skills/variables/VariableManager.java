// Stand-in for MythicMobs 4.x's io.lumine.xikage.mythicmobs.skills.variables.VariableManager (variable registries per scope), so GemCraft can run without the real plug-in.
package io.lumine.xikage.mythicmobs.skills.variables;

import io.lumine.xikage.mythicmobs.adapters.AbstractEntity;
import io.lumine.xikage.mythicmobs.skills.SkillMetadata;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class VariableManager {
    private final VariableRegistry global = new VariableRegistry();
    private final Map<String, VariableRegistry> worlds = new ConcurrentHashMap<>();
    private final Map<UUID, VariableRegistry> entities = new ConcurrentHashMap<>();

    /**
     * SKILL: the cast's own registry; CASTER: the caster entity's; TARGET: the given entity's;
     * WORLD: the given entity's world (the caster's when none); GLOBAL: one for the server.
     */
    public VariableRegistry getRegistry(VariableScope scope, SkillMetadata data, AbstractEntity target) {
        switch (scope) {
            case SKILL:
                return data.getVariables();
            case CASTER:
                return getRegistry(data.getCaster().getEntity());
            case TARGET:
                return target == null ? null : getRegistry(target);
            case WORLD:
                AbstractEntity e = target != null ? target : data.getCaster().getEntity();
                return worlds.computeIfAbsent(String.valueOf(e.getLocation().getWorldName()), w -> new VariableRegistry());
            default:
                return global;
        }
    }

    /** The registry kept for an entity (its CASTER/TARGET variables). */
    public VariableRegistry getRegistry(AbstractEntity entity) {
        return entities.computeIfAbsent(entity.getUniqueId(), u -> new VariableRegistry());
    }
}
