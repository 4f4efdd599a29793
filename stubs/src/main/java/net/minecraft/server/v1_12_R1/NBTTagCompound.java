// Stand-in for Minecraft 1.12's net.minecraft.server.v1_12_R1.NBTTagCompound, for running GemCraft without a server.
// Keys keep insertion order (1.12 uses a HashMap; the order never matters for equality).
package net.minecraft.server.v1_12_R1;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class NBTTagCompound extends NBTBase {
    private static final Pattern SIMPLE_KEY = Pattern.compile("[A-Za-z0-9._+-]+");
    private final Map<String, NBTBase> map = new LinkedHashMap<>();

    public NBTTagCompound() {}

    @Override public byte getTypeId() { return 10; }

    /** The keys (c() in 1.12). */
    public Set<String> c() { return map.keySet(); }

    public void set(String key, NBTBase value) {
        if (value == null) throw new IllegalArgumentException("Invalid null NBT value with key " + key);
        map.put(key, value);
    }
    public void setByte(String key, byte v) { map.put(key, new NBTTagByte(v)); }
    public void setShort(String key, short v) { map.put(key, new NBTTagShort(v)); }
    public void setInt(String key, int v) { map.put(key, new NBTTagInt(v)); }
    public void setString(String key, String v) { map.put(key, new NBTTagString(v)); }
    public void setBoolean(String key, boolean v) { setByte(key, (byte) (v ? 1 : 0)); }

    public NBTBase get(String key) { return map.get(key); }

    /** The type id of the tag under key, 0 when absent (d(String) in 1.12). */
    public byte d(String key) {
        NBTBase b = map.get(key);
        return b == null ? 0 : b.getTypeId();
    }

    public boolean hasKey(String key) { return map.containsKey(key); }

    /** 99 matches any number type. */
    public boolean hasKeyOfType(String key, int type) {
        byte t = d(key);
        if (t == type) return true;
        if (type != 99) return false;
        return t >= 1 && t <= 6;
    }

    public byte getByte(String key) { return hasKeyOfType(key, 99) ? ((NBTNumber) map.get(key)).g() : 0; }
    public short getShort(String key) { return hasKeyOfType(key, 99) ? ((NBTNumber) map.get(key)).f() : 0; }
    public int getInt(String key) { return hasKeyOfType(key, 99) ? ((NBTNumber) map.get(key)).e() : 0; }
    public String getString(String key) { return hasKeyOfType(key, 8) ? map.get(key).c_() : ""; }
    public byte[] getByteArray(String key) { return hasKeyOfType(key, 7) ? ((NBTTagByteArray) map.get(key)).c() : new byte[0]; }
    public NBTTagCompound getCompound(String key) { return hasKeyOfType(key, 10) ? (NBTTagCompound) map.get(key) : new NBTTagCompound(); }
    public boolean getBoolean(String key) { return getByte(key) != 0; }

    public NBTTagList getList(String key, int type) {
        if (hasKeyOfType(key, 9)) {
            NBTTagList list = (NBTTagList) map.get(key);
            if (!list.isEmpty() && list.g() != type) return new NBTTagList();
            return list;
        }
        return new NBTTagList();
    }

    public void remove(String key) { map.remove(key); }

    @Override public boolean isEmpty() { return map.isEmpty(); }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, NBTBase> e : map.entrySet()) {
            if (sb.length() != 1) sb.append(',');
            String key = e.getKey();
            sb.append(SIMPLE_KEY.matcher(key).matches() ? key : NBTTagString.a(key)).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }

    @Override
    public NBTTagCompound clone() {
        NBTTagCompound copy = new NBTTagCompound();
        for (Map.Entry<String, NBTBase> e : map.entrySet()) copy.map.put(e.getKey(), e.getValue().clone());
        return copy;
    }

    @Override public boolean equals(Object o) { return super.equals(o) && map.equals(((NBTTagCompound) o).map); }
    @Override public int hashCode() { return super.hashCode() ^ map.hashCode(); }
}
