// Stand-in for MythicMobs 4.x's io.lumine.xikage.mythicmobs.skills.variables.VariableScope, so GemCraft can run without the real plug-in.
package io.lumine.xikage.mythicmobs.skills.variables;

public enum VariableScope {
    SKILL, CASTER, TARGET, WORLD, GLOBAL
}
