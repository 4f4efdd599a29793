// Stand-in for Minecraft 1.12's net.minecraft.server.v1_12_R1.NBTTagLongArray, for running GemCraft without a server.
package net.minecraft.server.v1_12_R1;

import java.util.Arrays;

/**
 * Has no NBT stream write or load here, unlike the server class.
 */
public class NBTTagLongArray extends NBTBase {
    private long[] data;

    public NBTTagLongArray(long[] data) { this.data = data; }
    @Override public byte getTypeId() { return 12; }
    @Override public String toString() {
        StringBuilder sb = new StringBuilder("[L;");
        for (int i = 0; i < data.length; i++) { if (i != 0) sb.append(','); sb.append(data[i]).append("L"); }
        return sb.append(']').toString();
    }
    @Override public NBTTagLongArray clone() { return new NBTTagLongArray(data.clone()); }
    @Override public boolean equals(Object o) { return super.equals(o) && Arrays.equals(data, ((NBTTagLongArray) o).data); }
    @Override public int hashCode() { return super.hashCode() ^ Arrays.hashCode(data); }
    public long[] c() { return data; }
}
