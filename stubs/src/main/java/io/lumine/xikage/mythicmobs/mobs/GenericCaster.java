// Stand-in for MythicMobs 4.x's io.lumine.xikage.mythicmobs.mobs.GenericCaster (any entity as a skill caster), so GemCraft can run without the real plug-in.
package io.lumine.xikage.mythicmobs.mobs;

import io.lumine.xikage.mythicmobs.adapters.AbstractEntity;
import io.lumine.xikage.mythicmobs.adapters.AbstractLocation;
import io.lumine.xikage.mythicmobs.skills.SkillCaster;

public class GenericCaster implements SkillCaster {
    private final AbstractEntity entity;

    public GenericCaster(AbstractEntity entity) {
        this.entity = entity;
    }

    @Override
    public AbstractEntity getEntity() {
        return entity;
    }

    @Override
    public AbstractLocation getLocation() {
        return entity.getLocation();
    }
}
