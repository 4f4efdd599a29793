// Stand-in for MythicMobs 4.x's io.lumine.xikage.mythicmobs.skills.SkillTrigger, so GemCraft can run without the real plug-in.
package io.lumine.xikage.mythicmobs.skills;

public enum SkillTrigger {
    /**
     * Only three triggers; MythicMobs also has COMBAT, ATTACK, DEATH, TIMER and more.
     */
    DEFAULT, API, SPAWN
}
