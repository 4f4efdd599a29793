// Stand-in for CraftBukkit 1.12's org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack: the static conversions
// between Bukkit and server (nms) item stacks, the meta written to / read from the nms tag (custom tags kept), for
// running GemCraft without a server.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import net.minecraft.server.v1_12_R1.NBTTagCompound;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class CraftItemStack extends ItemStack {

    private CraftItemStack() {}

    /** A new server stack with the item's type, amount, durability and meta (as its tag); air gives an empty stack. */
    public static net.minecraft.server.v1_12_R1.ItemStack asNMSCopy(ItemStack original) {
        if (original == null || original.getType() == Material.AIR)
            return new net.minecraft.server.v1_12_R1.ItemStack(Material.AIR, 0, 0);
        net.minecraft.server.v1_12_R1.ItemStack stack =
                new net.minecraft.server.v1_12_R1.ItemStack(original.getType(), original.getAmount(), original.getDurability());
        if (original.hasItemMeta()) setItemMeta(stack, original.getItemMeta());
        return stack;
    }

    /** A new Bukkit stack from a server stack; an empty one gives air. */
    public static ItemStack asBukkitCopy(net.minecraft.server.v1_12_R1.ItemStack original) {
        if (original == null || original.isEmpty()) return new ItemStack(Material.AIR);
        ItemStack stack = new ItemStack(original.getBukkitMaterial(), original.getCount(), (short) original.getData());
        if (hasItemMeta(original)) stack.setItemMeta(getItemMeta(original));
        return stack;
    }

    public static boolean hasItemMeta(net.minecraft.server.v1_12_R1.ItemStack item) {
        return item != null && item.getTag() != null && !item.getTag().isEmpty();
    }

    public static ItemMeta getItemMeta(net.minecraft.server.v1_12_R1.ItemStack item) {
        if (item == null || item.isEmpty()) return null;
        return hasItemMeta(item) ? new CraftMetaItem(item.getTag()) : CraftItemFactory.instance().getItemMeta(item.getBukkitMaterial());
    }

    public static boolean setItemMeta(net.minecraft.server.v1_12_R1.ItemStack item, ItemMeta itemMeta) {
        if (item == null) return false;
        // A meta of another class clears the tag in this stub, where CraftBukkit throws
        // IllegalArgumentException.
        if (itemMeta == null || !(itemMeta instanceof CraftMetaItem) || ((CraftMetaItem) itemMeta).isEmpty()) {
            item.setTag(null);
            return true;
        }
        // Unlike CraftBukkit, which returns false when the meta does not apply to the item's
        // material, no such check is made.
        NBTTagCompound tag = new NBTTagCompound();
        ((CraftMetaItem) itemMeta).applyToItem(tag);
        item.setTag(tag);
        return true;
    }
}
