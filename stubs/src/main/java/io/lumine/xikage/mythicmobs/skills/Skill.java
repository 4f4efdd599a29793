// Stand-in for MythicMobs 4.x's io.lumine.xikage.mythicmobs.skills.Skill, so GemCraft can run without the real plug-in.
package io.lumine.xikage.mythicmobs.skills;

public abstract class Skill {
    protected final String internalName;

    protected Skill(String internalName) {
        this.internalName = internalName;
    }

    public abstract boolean usable(SkillMetadata data, SkillTrigger trigger);

    public abstract void execute(SkillMetadata data);
}
