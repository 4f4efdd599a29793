// Stand-in for MythicMobs 4.x's io.lumine.xikage.mythicmobs.mobs.ActiveMob (a spawned mythic mob), so GemCraft can run without the real plug-in.
package io.lumine.xikage.mythicmobs.mobs;

import io.lumine.xikage.mythicmobs.adapters.AbstractEntity;
import io.lumine.xikage.mythicmobs.adapters.AbstractLocation;
import io.lumine.xikage.mythicmobs.skills.SkillCaster;


public class ActiveMob implements SkillCaster {
    private final AbstractEntity entity;
    private final MythicMob type;
    private final double level;

    public ActiveMob(AbstractEntity entity, MythicMob type, double level) {
        this.entity = entity;
        this.type = type;
        this.level = level;
    }

    @Override
    public AbstractEntity getEntity() {
        return entity;
    }

    @Override
    public AbstractLocation getLocation() {
        return entity.getLocation();
    }

    public MythicMob getType() {
        return type;
    }

    public double getLevel() {
        return level;
    }
}
