/*
 * Serves as the entry point for attribute changes. update wraps the chosen slots in a
 * GemAttrUpdateEvent and fires it, so the work is done by that event's listeners. clear removes
 * all of a player's attributes directly through the helper, when one is set.
 */
package pers.floret.gemcraft.listener.attribute.equipment;

import com.google.common.collect.Sets;

import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.api.event.GemAttrUpdateEvent;
import pers.floret.gemcraft.listener.attribute.ISlot;
import pers.floret.gemcraft.util.hooks.attribute.AttributeHelper;

public class UpdateExecutor {

    protected static void clear(Player player) {
        AttributeHelper ah = GemCraft.getIns().getAttributeHelper();
        if (ah != null) {
            ah.clearAllAttribute(player);
        }
    }

    public static void update(@NotNull Player player, ISlot ...slots) {
        // Duplicate slots collapse in the set, so a slot named twice is read once.
        update(player, Sets.newHashSet(slots));
    }
    public static void update(@NotNull Player player, Set<ISlot> slots) {
        Bukkit.getPluginManager().callEvent(new GemAttrUpdateEvent(player, slots));
    }

}
