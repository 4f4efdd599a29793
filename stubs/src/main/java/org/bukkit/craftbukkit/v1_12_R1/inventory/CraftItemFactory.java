// Stand-in for CraftBukkit 1.12's org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemFactory (the ItemFactory; every
// non-air material gets a CraftMetaItem), for running GemCraft without a server.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class CraftItemFactory implements ItemFactory {
    private static final CraftItemFactory instance = new CraftItemFactory();

    private CraftItemFactory() {}

    public static CraftItemFactory instance() { return instance; }

    @Override
    public ItemMeta getItemMeta(Material material) {
        if (material == null) throw new IllegalArgumentException("Material may not be null");
        return material == Material.AIR ? null : new CraftMetaItem();
    }

    @Override
    public boolean isApplicable(ItemMeta meta, ItemStack stack) {
        return stack != null && isApplicable(meta, stack.getType());
    }

    @Override
    public boolean isApplicable(ItemMeta meta, Material material) {
        if (material == null || meta == null) return false;
        if (!(meta instanceof CraftMetaItem)) throw new IllegalArgumentException("Meta of " + meta.getClass() + " not created by " + CraftItemFactory.class.getName());
        return material != Material.AIR;
    }

    @Override
    public boolean equals(ItemMeta meta1, ItemMeta meta2) {
        if (meta1 == meta2) return true;
        if (meta1 != null && !(meta1 instanceof CraftMetaItem)) throw new IllegalArgumentException("First meta of " + meta1.getClass().getName() + " does not belong to " + CraftItemFactory.class.getName());
        if (meta2 != null && !(meta2 instanceof CraftMetaItem)) throw new IllegalArgumentException("Second meta " + meta2.getClass().getName() + " does not belong to " + CraftItemFactory.class.getName());
        if (meta1 == null) return ((CraftMetaItem) meta2).isEmpty();
        if (meta2 == null) return ((CraftMetaItem) meta1).isEmpty();
        return meta1.equals(meta2);
    }

    @Override
    public ItemMeta asMetaFor(ItemMeta meta, Material material) {
        if (material == null) throw new IllegalArgumentException("Material cannot be null");
        if (meta != null && !(meta instanceof CraftMetaItem)) throw new IllegalArgumentException("Unknown meta " + meta.getClass());
        // Unlike CraftBukkit, which throws IllegalArgumentException when the meta is null, this
        // stub returns null for a null meta.
        return material == Material.AIR || meta == null ? null : meta;
    }
}
