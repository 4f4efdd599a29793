// Stand-in for Minecraft 1.12's net.minecraft.server.v1_12_R1.NBTTagIntArray, for running GemCraft without a server.
package net.minecraft.server.v1_12_R1;

import java.util.Arrays;

public class NBTTagIntArray extends NBTBase {
    private int[] data;

    public NBTTagIntArray(int[] data) { this.data = data; }
    @Override public byte getTypeId() { return 11; }
    @Override public String toString() {
        StringBuilder sb = new StringBuilder("[I;");
        for (int i = 0; i < data.length; i++) { if (i != 0) sb.append(','); sb.append(data[i]).append(""); }
        return sb.append(']').toString();
    }
    @Override public NBTTagIntArray clone() { return new NBTTagIntArray(data.clone()); }
    @Override public boolean equals(Object o) { return super.equals(o) && Arrays.equals(data, ((NBTTagIntArray) o).data); }
    @Override public int hashCode() { return super.hashCode() ^ Arrays.hashCode(data); }
    public int[] c() { return data; }
}
