/*
 * Maps the four armor pieces to player inventory indices and serves each as an attribute slot
 * whose item is read straight from that index and whose source key ends in the constant name.
 */
package pers.floret.gemcraft.listener.attribute.slot;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.listener.attribute.ISlot;

public enum PlayerArmorSlot implements ISlot {
    HELMET(39),
    CHESTPLATE(38),
    LEGGINGS(37),
    BOOTS(36);

    private final int slot;

    PlayerArmorSlot(int slot) {
        this.slot = slot;
    }

    /**
     * Linear search over the four constants; an index matching none, such as 40, gives null.
     */
    @Contract(pure = true)
    public static @Nullable PlayerArmorSlot getSlot(int index) {
        for (PlayerArmorSlot equipmentSlot : PlayerArmorSlot.values())
            if (index == equipmentSlot.slot) return equipmentSlot;
        return null;
    }

    @Override
    public @NotNull String getAttributeSource() {
        return GemCraft.getIns().getName() + ".armor." + this.name();
    }

    @Override
    public void getItem(@NotNull final Player p, @NotNull final Callback callback) {
        callback.onResult(p.getInventory().getItem(slot));
    }
}
