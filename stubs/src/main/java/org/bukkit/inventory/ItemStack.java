// Stand-in for Bukkit 1.12's org.bukkit.inventory.ItemStack (class; mutable in place), for running GemCraft without a
// server. getItemMeta() returns a copy, setItemMeta stores a copy; equals/isSimilar compare the meta, custom tags included.
package org.bukkit.inventory;

import java.util.Collections;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemFactory;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

public class ItemStack implements Cloneable {
    private Material type = Material.AIR;
    private int amount = 0;
    private short durability = 0;
    private ItemMeta meta;

    protected ItemStack() {}

    public ItemStack(Material type) { this(type, 1); }
    public ItemStack(Material type, int amount) { this(type, amount, (short) 0); }

    public ItemStack(Material type, int amount, short damage) {
        if (type == null) throw new IllegalArgumentException("Material cannot be null");
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    /**
     * All meta work goes straight to CraftItemFactory.instance(), while Bukkit asks the running
     * server through Bukkit.getItemFactory().
     */
    private static ItemFactory factory() { return CraftItemFactory.instance(); }

    /**
     * Unlike Bukkit, this stub has no setType, addEnchantment or serialize, so the type is fixed
     * at construction and enchantments change only through setItemMeta.
     */
    public Material getType() { return type; }

    @Deprecated
    public int getTypeId() { return type.getId(); }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public short getDurability() { return durability; }
    public void setDurability(short durability) { this.durability = durability; }
    public MaterialData getData() { return new MaterialData(type, (byte) durability); }
    public int getMaxStackSize() { return type.getMaxStackSize(); }

    public ItemMeta getItemMeta() { return meta == null ? factory().getItemMeta(type) : meta.clone(); }

    public boolean hasItemMeta() { return meta != null && !factory().equals(meta, null); }

    public boolean setItemMeta(ItemMeta itemMeta) { return setItemMeta0(itemMeta, type); }

    private boolean setItemMeta0(ItemMeta itemMeta, Material material) {
        if (itemMeta == null) { this.meta = null; return true; }
        if (!factory().isApplicable(itemMeta, material)) return false;
        this.meta = factory().asMetaFor(itemMeta, material);
        if (this.meta == itemMeta) this.meta = itemMeta.clone();
        return true;
    }

    public Map<Enchantment, Integer> getEnchantments() { return meta == null ? Collections.emptyMap() : meta.getEnchants(); }

    /** Same type, durability and meta (custom tags included); the amount is ignored. */
    public boolean isSimilar(ItemStack stack) {
        if (stack == null) return false;
        if (stack == this) return true;
        return getType() == stack.getType() && getDurability() == stack.getDurability()
                && hasItemMeta() == stack.hasItemMeta()
                && (!hasItemMeta() || factory().equals(getItemMeta(), stack.getItemMeta()));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ItemStack)) return false;
        ItemStack stack = (ItemStack) obj;
        return getAmount() == stack.getAmount() && isSimilar(stack);
    }

    @Override
    public int hashCode() {
        int hash = 1;
        hash = hash * 31 + getTypeId();
        hash = hash * 31 + getAmount();
        hash = hash * 31 + (getDurability() & 0xffff);
        hash = hash * 31 + (hasItemMeta() ? meta.hashCode() : 0);
        return hash;
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack itemStack = (ItemStack) super.clone();
            if (this.meta != null) itemStack.meta = this.meta.clone();
            return itemStack;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder toString = new StringBuilder("ItemStack{").append(getType().name()).append(" x ").append(getAmount());
        if (hasItemMeta()) toString.append(", ").append(meta);
        return toString.append('}').toString();
    }
}
