/*
 * Exposes a DragonCore slot, named by the identity string, as an attribute slot: its source key
 * joins the plugin name, "dragoncore" and the identity, and getItem answers at once with the
 * cached slot item.
 */
package pers.floret.gemcraft.listener.attribute.slot;

import eos.moe.dragoncore.api.SlotAPI;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.listener.attribute.ISlot;

public class DragonCoreSlot implements ISlot {

    private final String identity;

    public DragonCoreSlot(String identity) {
        this.identity = identity;
    }

    @Override
    public @NotNull String getAttributeSource() {
        return GemCraft.getIns().getName() + ".dragoncore." + identity;
    }

    @Override
    public void getItem(@NotNull final Player p, @NotNull final Callback callback) {
        callback.onResult(SlotAPI.getCacheSlotItem(p, identity));
    }
}
