// Stand-in for MythicMobs 4.x's io.lumine.xikage.mythicmobs.skills.SkillCaster, so GemCraft can run without the real plug-in.
package io.lumine.xikage.mythicmobs.skills;

import io.lumine.xikage.mythicmobs.adapters.AbstractEntity;
import io.lumine.xikage.mythicmobs.adapters.AbstractLocation;

public interface SkillCaster {
    AbstractEntity getEntity();

    AbstractLocation getLocation();
}
