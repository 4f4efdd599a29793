// Stand-in for Minecraft 1.12's net.minecraft.server.v1_12_R1.ItemStack (the server's item stack), for running
// GemCraft without a server. The item is kept as a Bukkit Material (the real one holds an nms Item); its saved id
// is "minecraft:" + the lower-case material name, read back the same way.
package net.minecraft.server.v1_12_R1;

import java.util.Locale;

import org.bukkit.Material;

public final class ItemStack {
    private Material item;
    private int count;
    private int damage;
    private NBTTagCompound tag;

    /** Stand-in constructor (the real one takes an nms Item). */
    public ItemStack(Material item, int count, int damage) {
        this.item = item == null ? Material.AIR : item;
        this.count = count;
        this.damage = Math.max(0, damage);
    }

    /** Reads a stack written by save(NBTTagCompound). An unknown id gives an empty (air) stack. */
    public ItemStack(NBTTagCompound nbt) {
        this.item = materialOf(nbt.getString("id"));
        this.count = nbt.getByte("Count");
        this.damage = Math.max(0, nbt.getShort("Damage"));
        if (nbt.hasKeyOfType("tag", 10)) this.tag = nbt.getCompound("tag").clone();
    }

    public NBTTagCompound save(NBTTagCompound nbt) {
        nbt.setString("id", idOf(item));
        nbt.setByte("Count", (byte) count);
        nbt.setShort("Damage", (short) damage);
        if (tag != null) nbt.set("tag", tag.clone());
        return nbt;
    }

    public NBTTagCompound getTag() { return tag; }
    public void setTag(NBTTagCompound tag) { this.tag = tag; }
    public boolean hasTag() { return tag != null; }

    public boolean isEmpty() { return item == Material.AIR || count <= 0 || damage < -32768 || damage > 65535; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public int getData() { return damage; }

    /** Stand-in extra: the stack's item as a Bukkit Material. */
    public Material getBukkitMaterial() { return item; }

    /** The translation key, "item.<name>" for items and "tile.<name>" for blocks (name: material in lower camel case). */
    public String a() {
        // Keys come from Bukkit names, so some differ from Minecraft's: DIAMOND_SWORD gives
        // item.diamondSword, Minecraft has item.swordDiamond.
        return (item.isBlock() ? "tile." : "item.") + lowerCamel(item.name());
    }

    @Override
    public String toString() { return count + "x" + a() + "@" + damage; }

    static String lowerCamel(String name) {
        StringBuilder sb = new StringBuilder();
        boolean upper = false;
        for (char c : name.toLowerCase(Locale.ROOT).toCharArray()) {
            if (c == '_') { upper = sb.length() > 0; continue; }
            sb.append(upper ? Character.toUpperCase(c) : c);
            upper = false;
        }
        return sb.toString();
    }

    /**
     * Bukkit names can differ from Minecraft ids: WOOD saves as minecraft:wood, where Minecraft
     * writes minecraft:planks.
     */
    static String idOf(Material m) { return "minecraft:" + m.name().toLowerCase(Locale.ROOT); }

    static Material materialOf(String id) {
        if (id == null || id.isEmpty()) return Material.AIR;
        String name = id.startsWith("minecraft:") ? id.substring(10) : id;
        Material m;
        try {
            m = Material.getMaterial(Integer.parseInt(name));
        } catch (NumberFormatException e) {
            m = Material.getMaterial(name.toUpperCase(Locale.ROOT));
        }
        return m == null ? Material.AIR : m;
    }
}
