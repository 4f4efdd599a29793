/*
 * Gives an item to a human entity, dropping it in the world when no storage slot is empty.
 */
package pers.floret.gemcraft.util;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.util.nms.ItemUtils;

public final class InventoryUtils {

    public static void safeGiveItem(@NotNull HumanEntity entity, @NotNull ItemStack item) {
        PlayerInventory inventory = entity.getInventory();
        // Only a fully empty slot counts, so when every slot holds something the item is dropped
        // at the entity's location even if a partial stack could take it.
        if (hasEmptySlot(inventory)) {
            inventory.addItem(item);
        } else {
            entity.getWorld().dropItem(entity.getLocation(), item);
        }
    }

    public static boolean hasEmptySlot(@NotNull Inventory inventory) {
        for (ItemStack itemStack : inventory.getStorageContents()) {
            if (ItemUtils.isEmpty(itemStack)) {
                return true;
            }
        }
        return false;
    }

}
