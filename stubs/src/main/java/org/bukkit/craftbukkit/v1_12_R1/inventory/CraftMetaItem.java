// Stand-in for CraftBukkit 1.12's org.bukkit.craftbukkit.v1_12_R1.inventory.CraftMetaItem (the ItemMeta of every item):
// display name, lore, enchantments, item flags, unbreakable, and the item's other ("unhandled") NBT tags, which it
// keeps so that custom tags survive the Bukkit-meta round trip, for running GemCraft without a server.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.v1_12_R1.NBTBase;
import net.minecraft.server.v1_12_R1.NBTTagCompound;
import net.minecraft.server.v1_12_R1.NBTTagList;
import net.minecraft.server.v1_12_R1.NBTTagString;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftMetaItem implements ItemMeta, Cloneable {
    static final String DISPLAY = "display", NAME = "Name", LORE = "Lore", ENCHANTMENTS = "ench", ENCHANTMENTS_ID = "id",
            ENCHANTMENTS_LVL = "lvl", HIDEFLAGS = "HideFlags", UNBREAKABLE = "Unbreakable";
    /**
     * Unlike CraftBukkit, whose meta also reads the "RepairCost" key into a repair cost of its
     * own, this stub has no such key here. A repair cost is therefore kept, written back and
     * compared as an unhandled tag.
     */
    private static final Set<String> HANDLED_TAGS = Set.of(DISPLAY, ENCHANTMENTS, HIDEFLAGS, UNBREAKABLE);

    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchantments;
    private int hideFlag;
    private boolean unbreakable;
    private Map<String, NBTBase> unhandledTags = new LinkedHashMap<>();

    CraftMetaItem() {}

    /** Reads the meta from an item's tag; unknown keys are kept as unhandled tags. */
    CraftMetaItem(NBTTagCompound tag) {
        if (tag.hasKeyOfType(DISPLAY, 10)) {
            NBTTagCompound display = tag.getCompound(DISPLAY);
            if (display.hasKeyOfType(NAME, 8)) displayName = display.getString(NAME);
            if (display.hasKeyOfType(LORE, 9)) {
                NBTTagList list = display.getList(LORE, 8);
                lore = new ArrayList<>(list.size());
                for (int i = 0; i < list.size(); i++) lore.add(list.getString(i));
            }
        }
        if (tag.hasKeyOfType(ENCHANTMENTS, 9)) {
            NBTTagList ench = tag.getList(ENCHANTMENTS, 10);
            for (int i = 0; i < ench.size(); i++) {
                NBTTagCompound e = ench.get(i);
                Enchantment enchantment = Enchantment.getById(0xffff & e.getShort(ENCHANTMENTS_ID));
                if (enchantment == null) continue;
                if (enchantments == null) enchantments = new LinkedHashMap<>();
                enchantments.put(enchantment, 0xffff & e.getShort(ENCHANTMENTS_LVL));
            }
        }
        if (tag.hasKey(HIDEFLAGS)) hideFlag = tag.getInt(HIDEFLAGS);
        if (tag.hasKey(UNBREAKABLE)) unbreakable = tag.getBoolean(UNBREAKABLE);
        for (String key : tag.c()) {
            if (!HANDLED_TAGS.contains(key)) unhandledTags.put(key, tag.get(key).clone());
        }
    }

    /** Writes the meta into an item's tag. */
    void applyToItem(NBTTagCompound itemTag) {
        if (displayName != null || hasLore()) {
            NBTTagCompound display = new NBTTagCompound();
            if (displayName != null) display.set(NAME, new NBTTagString(displayName));
            if (hasLore()) {
                NBTTagList list = new NBTTagList();
                for (String line : lore) list.add(new NBTTagString(line));
                display.set(LORE, list);
            }
            itemTag.set(DISPLAY, display);
        }
        if (hasEnchants()) {
            NBTTagList list = new NBTTagList();
            for (Map.Entry<Enchantment, Integer> e : enchantments.entrySet()) {
                NBTTagCompound sub = new NBTTagCompound();
                sub.setShort(ENCHANTMENTS_ID, (short) e.getKey().getId());
                sub.setShort(ENCHANTMENTS_LVL, e.getValue().shortValue());
                list.add(sub);
            }
            itemTag.set(ENCHANTMENTS, list);
        }
        if (hideFlag != 0) itemTag.setInt(HIDEFLAGS, hideFlag);
        if (unbreakable) itemTag.setBoolean(UNBREAKABLE, true);
        for (Map.Entry<String, NBTBase> e : unhandledTags.entrySet()) itemTag.set(e.getKey(), e.getValue().clone());
    }

    boolean isEmpty() {
        return !(hasDisplayName() || hasEnchants() || hasLore() || !unhandledTags.isEmpty() || hideFlag != 0 || unbreakable);
    }

    @Override public boolean hasDisplayName() { return displayName != null && !displayName.isEmpty(); }
    @Override public String getDisplayName() { return displayName; }
    @Override public void setDisplayName(String name) { this.displayName = name; }

    @Override public boolean hasLore() { return lore != null && !lore.isEmpty(); }
    @Override public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }

    @Override
    public void setLore(List<String> lore) {
        if (lore == null) { this.lore = null; return; }
        this.lore = new ArrayList<>(lore.size());
        for (String line : lore) this.lore.add(line == null ? "" : line);
    }

    @Override public boolean hasEnchants() { return enchantments != null && !enchantments.isEmpty(); }
    @Override public Map<Enchantment, Integer> getEnchants() {
        return hasEnchants() ? Collections.unmodifiableMap(new LinkedHashMap<>(enchantments)) : Collections.emptyMap();
    }

    @Override
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreRestrictions) {
        if (ench == null) throw new IllegalArgumentException("Enchantment cannot be null");
        if (enchantments == null) enchantments = new LinkedHashMap<>(4);
        if (ignoreRestrictions || level >= ench.getStartLevel() && level <= ench.getMaxLevel()) {
            Integer old = enchantments.put(ench, level);
            return old == null || old != level;
        }
        return false;
    }

    @Override public void addItemFlags(ItemFlag... flags) { for (ItemFlag f : flags) hideFlag |= 1 << f.ordinal(); }
    @Override public boolean hasItemFlag(ItemFlag flag) { return (hideFlag & (1 << flag.ordinal())) != 0; }

    @Override
    public Set<ItemFlag> getItemFlags() {
        Set<ItemFlag> set = EnumSet.noneOf(ItemFlag.class);
        for (ItemFlag f : ItemFlag.values()) if (hasItemFlag(f)) set.add(f);
        return set;
    }

    @Override public void setUnbreakable(boolean unbreakable) { this.unbreakable = unbreakable; }

    /** Stand-in extra: a copy of the custom (unhandled) tags, for tests. */
    public Map<String, NBTBase> getUnhandledTags() {
        Map<String, NBTBase> copy = new LinkedHashMap<>();
        unhandledTags.forEach((k, v) -> copy.put(k, v.clone()));
        return copy;
    }

    @Override
    public CraftMetaItem clone() {
        try {
            CraftMetaItem clone = (CraftMetaItem) super.clone();
            if (lore != null) clone.lore = new ArrayList<>(lore);
            if (enchantments != null) clone.enchantments = new LinkedHashMap<>(enchantments);
            clone.unhandledTags = getUnhandledTags();
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) return true;
        if (!(object instanceof CraftMetaItem)) return false;
        CraftMetaItem that = (CraftMetaItem) object;
        return (hasDisplayName() ? that.hasDisplayName() && displayName.equals(that.displayName) : !that.hasDisplayName())
                && (hasEnchants() ? that.hasEnchants() && enchantments.equals(that.enchantments) : !that.hasEnchants())
                && (hasLore() ? that.hasLore() && lore.equals(that.lore) : !that.hasLore())
                && unhandledTags.equals(that.unhandledTags)
                && hideFlag == that.hideFlag && unbreakable == that.unbreakable;
    }

    @Override
    public int hashCode() {
        int hash = 3;
        hash = 61 * hash + (hasDisplayName() ? displayName.hashCode() : 0);
        hash = 61 * hash + (hasLore() ? lore.hashCode() : 0);
        hash = 61 * hash + (hasEnchants() ? enchantments.hashCode() : 0);
        hash = 61 * hash + unhandledTags.hashCode();
        hash = 61 * hash + hideFlag;
        hash = 61 * hash + (unbreakable ? 1231 : 1237);
        return hash;
    }

    @Override
    public String toString() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("meta-type", "UNSPECIFIC");
        if (displayName != null) map.put("display-name", displayName);
        if (hasLore()) map.put("lore", lore);
        if (hasEnchants()) {
            Map<String, Integer> ench = new LinkedHashMap<>();
            enchantments.forEach((k, v) -> ench.put(k.getName(), v));
            map.put("enchants", ench);
        }
        if (hideFlag != 0) map.put("ItemFlags", getItemFlags());
        if (unbreakable) map.put("Unbreakable", true);
        // Unlike CraftBukkit, which puts the unhandled tags under "internal" as a Base64 string of
        // the compressed tag, this stub puts the tag compound itself there, so the text it gives
        // differs.
        if (!unhandledTags.isEmpty()) {
            NBTTagCompound internal = new NBTTagCompound();
            unhandledTags.forEach(internal::set);
            map.put("internal", internal);
        }
        return "UNSPECIFIC_META:" + map;
    }
}
