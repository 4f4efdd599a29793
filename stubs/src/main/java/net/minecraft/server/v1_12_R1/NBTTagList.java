// Stand-in for Minecraft 1.12's net.minecraft.server.v1_12_R1.NBTTagList, for running GemCraft without a server.
package net.minecraft.server.v1_12_R1;

import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {
    private List<NBTBase> list = new ArrayList<>();
    private byte type = 0;

    public NBTTagList() {}

    @Override public byte getTypeId() { return 9; }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            if (i != 0) sb.append(',');
            sb.append(list.get(i));
        }
        return sb.append(']').toString();
    }

    /** Adds a tag; as in 1.12 a tag of another type than the list's is refused (with a warning). */
    public void add(NBTBase tag) {
        // Warnings go to standard error, not the server log.
        if (tag.getTypeId() == 0) { System.err.println("[NBT] Invalid TagEnd added to ListTag"); return; }
        if (type == 0) type = tag.getTypeId();
        else if (type != tag.getTypeId()) { System.err.println("[NBT] Adding mismatching tag types to tag list"); return; }
        list.add(tag);
    }

    /** Sets the element at index (a(int, NBTBase) in 1.12). */
    public void a(int index, NBTBase tag) {
        // Refusals here are silent, unlike Minecraft, which logs a warning.
        if (tag.getTypeId() == 0) return;
        if (index < 0 || index >= list.size()) return;
        if (type == 0) type = tag.getTypeId();
        else if (type != tag.getTypeId()) return;
        list.set(index, tag);
    }

    public NBTBase remove(int index) { return list.remove(index); }

    @Override public boolean isEmpty() { return list.isEmpty(); }

    /** The compound at index, or a new empty one. */
    public NBTTagCompound get(int index) {
        if (index >= 0 && index < list.size()) {
            NBTBase b = list.get(index);
            if (b.getTypeId() == 10) return (NBTTagCompound) b;
        }
        return new NBTTagCompound();
    }

    /** The tag at index (i(int) in 1.12). */
    public NBTBase i(int index) { return index >= 0 && index < list.size() ? list.get(index) : new NBTTagString(""); }

    public String getString(int index) {
        if (index >= 0 && index < list.size()) {
            NBTBase b = list.get(index);
            return b.getTypeId() == 8 ? b.c_() : b.toString();
        }
        return "";
    }

    public int size() { return list.size(); }

    /** The element type id (g() in 1.12). */
    public int g() { return type; }

    @Override
    public NBTTagList clone() {
        NBTTagList copy = new NBTTagList();
        copy.type = type;
        for (NBTBase b : list) copy.list.add(b.clone());
        return copy;
    }

    @Override public boolean equals(Object o) { return super.equals(o) && type == ((NBTTagList) o).type && list.equals(((NBTTagList) o).list); }
    @Override public int hashCode() { return super.hashCode() ^ list.hashCode(); }
}
