// Stand-in for MythicMobs 4.x's io.lumine.xikage.mythicmobs.api.bukkit.BukkitAPIHelper, so GemCraft can run without the real plug-in.
package io.lumine.xikage.mythicmobs.api.bukkit;

import io.lumine.xikage.mythicmobs.MythicMobs;
import io.lumine.xikage.mythicmobs.adapters.AbstractEntity;
import io.lumine.xikage.mythicmobs.adapters.AbstractLocation;
import io.lumine.xikage.mythicmobs.adapters.bukkit.BukkitAdapter;
import io.lumine.xikage.mythicmobs.mobs.ActiveMob;
import io.lumine.xikage.mythicmobs.mobs.GenericCaster;
import io.lumine.xikage.mythicmobs.mobs.MythicMob;
import io.lumine.xikage.mythicmobs.skills.Skill;
import io.lumine.xikage.mythicmobs.skills.SkillCaster;
import io.lumine.xikage.mythicmobs.skills.SkillMetadata;
import io.lumine.xikage.mythicmobs.skills.SkillTrigger;

import java.util.HashSet;
import java.util.Optional;

import org.bukkit.Location;
import org.bukkit.entity.Entity;

public class BukkitAPIHelper {

    /** Casts the skill with the entity as caster; false when no skill has that name. */
    public boolean castSkill(Entity entity, String skillName) {
        Optional<Skill> skill = MythicMobs.inst().getSkillManager().getSkill(skillName);
        if (!skill.isPresent()) return false;
        AbstractEntity caster = BukkitAdapter.adapt(entity);
        SkillCaster sc = MythicMobs.inst().getMobManager().getActiveMob(entity.getUniqueId())
                .map(am -> (SkillCaster) am).orElseGet(() -> new GenericCaster(caster));
        SkillMetadata data = new SkillMetadata(SkillTrigger.API, sc, caster, sc.getLocation(),
                new HashSet<AbstractEntity>(), new HashSet<AbstractLocation>(), 1.0F);
        if (skill.get().usable(data, SkillTrigger.API)) skill.get().execute(data);
        return true;
    }

    /** The mob type with that internal name, or null. */
    public MythicMob getMythicMob(String name) {
        return MythicMobs.inst().getMobManager().getMythicMob(name).orElse(null);
    }

    /** Spawns the mob at the location with the level; the spawned entity, or null. */
    public Entity spawnMythicMob(MythicMob mob, Location location, int level) {
        if (mob == null) return null;
        ActiveMob am = MythicMobs.inst().getMobManager().spawnMob(mob, location, level);
        return am == null ? null : am.getEntity().getBukkitEntity();
    }

}
