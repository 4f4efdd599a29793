/*
 * Serves the main and off hand as attribute slots; the callback form answers at once with the held
 * item, read through the public getItem overload that callers can also use directly.
 */
package pers.floret.gemcraft.listener.attribute.slot;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.listener.attribute.ISlot;

public enum PlayerHandSlot implements ISlot {
    MAIN(true),
    OFF(false);

    private final boolean isMain;

    PlayerHandSlot(boolean isMain) {
        this.isMain = isMain;
    }

    @Override
    public @NotNull String getAttributeSource() {
        // Source keys differ by hand, e.g. "<plugin>.hand.MAIN", so each hand's attributes stay
        // apart.
        return GemCraft.getIns().getName() + ".hand." + this.name();
    }

    @Override
    public void getItem(@NotNull final Player p, @NotNull final Callback callback) {
        callback.onResult(getItem(p));
    }

    public ItemStack getItem(@NotNull final Player p) {
        if (isMain) return p.getInventory().getItemInMainHand();
        else return p.getInventory().getItemInOffHand();
    }
}
