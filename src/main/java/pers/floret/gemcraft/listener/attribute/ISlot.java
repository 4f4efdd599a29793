/*
 * Describes one equipment position. It gives the source name its attributes are filed under, and a
 * lookup that hands the player's item in that position, which may be null, to a callback instead
 * of returning it.
 */
package pers.floret.gemcraft.listener.attribute;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ISlot {

    @NotNull
    String getAttributeSource();

    void getItem(@NotNull Player player, @NotNull Callback callback);

    interface Callback {
        void onResult(@Nullable ItemStack itemStack);
    }

}
