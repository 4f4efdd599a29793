// Stand-in for CraftBukkit 1.12's CraftAttributeInstance (implements AttributeInstance), for running GemCraft
// without a server. Modifiers are not modelled, so the value is the base value kept in the attribute's range.
package org.bukkit.craftbukkit.v1_12_R1.attribute;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;

public class CraftAttributeInstance implements AttributeInstance {
    private final Attribute attribute;
    private final double defaultValue;
    private volatile double base;

    public CraftAttributeInstance(Attribute attribute, double defaultValue) {
        this.attribute = attribute;
        this.defaultValue = defaultValue;
        this.base = defaultValue;
    }

    @Override
    public Attribute getAttribute() { return attribute; }

    @Override
    public void setBaseValue(double value) { base = value; }

    @Override
    public double getValue() {
        double min = 0, max = 1024;
        switch (attribute) {
            case GENERIC_MAX_HEALTH: min = 1; break;
            case GENERIC_FOLLOW_RANGE: case GENERIC_ATTACK_DAMAGE: max = 2048; break;
            case GENERIC_KNOCKBACK_RESISTANCE: case ZOMBIE_SPAWN_REINFORCEMENTS: max = 1; break;
            case GENERIC_ARMOR: max = 30; break;
            case GENERIC_ARMOR_TOUGHNESS: max = 20; break;
            case GENERIC_LUCK: min = -1024; break;
            case HORSE_JUMP_STRENGTH: max = 2; break;
            default: break;
        }
        // Modifiers never count here; CraftBukkit applies them to the base before clamping.
        return Math.max(min, Math.min(max, base));
    }

}
