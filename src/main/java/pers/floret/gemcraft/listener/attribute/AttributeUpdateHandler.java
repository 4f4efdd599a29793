/*
 * Handles GemAttrUpdateEvent by working out the gem attributes for each slot named in the event.
 * The result is passed to the attribute helper under that slot's source name. Gem data is stored
 * in the item's NBT under keys 0_gem, 1_gem and so on. Each entry holds an item in JSON form,
 * whose attributes string list is added to the result.
 */
package pers.floret.gemcraft.listener.attribute;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_12_R1.MojangsonParseException;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.api.event.GemAttrUpdateEvent;
import pers.floret.gemcraft.util.Scheduler;
import pers.floret.gemcraft.util.hooks.attribute.AttributeHelper;
import pers.floret.gemcraft.util.nms.ItemUtils;
import pers.floret.gemcraft.util.nms.NBTUtils;

public class AttributeUpdateHandler implements Listener {

    @EventHandler
    public void onAttributeUpdate(@NotNull GemAttrUpdateEvent e) {
        Player player = e.getPlayer();
        // The slot reads are handed to the Scheduler helper. Each slot returns its item through a
        // callback, and that callback runs the recomputation for that slot.
        Scheduler.runTaskLater(() ->
            e.getSlots().forEach(s -> s.getItem(player, item -> run(player, item, s)))
        );
    }

    private void run(Player player, ItemStack item, ISlot s) {
        if (s == null) {
            return;
        }
        List<String> attributes = new ArrayList<>();
        if (ItemUtils.notEmpty(item)) {
            List<String> lore = ItemUtils.getItemMeta(item).getLore();
            if (lore != null) {
                // Only indices below the lore size are checked. With three lore lines, only 0_gem,
                // 1_gem and 2_gem are read, and any gem stored at a higher index is not counted.
                for (int i = 0; i < lore.size(); i++) {
                    String gemJsonData = NBTUtils.getString(item, i + "_gem");
                    if (gemJsonData != null) {
                        try {
                            ItemStack gemItem = ItemUtils.jsonToItem(gemJsonData);
                            attributes.addAll(NBTUtils.getStringList(gemItem, "attributes"));
                        } catch (MojangsonParseException ex) {
                            // A malformed gem entry stops processing with an unchecked exception,
                            // so no attributes are set for that slot.
                            throw new RuntimeException(ex);
                        }
                    }
                }
            }
        }
        // An empty or gemless item still sends an empty list. When no helper is configured,
        // nothing is sent.
        AttributeHelper ah = GemCraft.getIns().getAttributeHelper();
        if (ah != null) {
            ah.setPlayerAttribute(player, s.getAttributeSource(), attributes);
        }
    }
}
