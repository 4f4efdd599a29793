// Stand-in for Minecraft 1.12's net.minecraft.server.v1_12_R1.NBTTagByteArray, for running GemCraft without a server.
package net.minecraft.server.v1_12_R1;

import java.util.Arrays;

public class NBTTagByteArray extends NBTBase {
    private byte[] data;

    public NBTTagByteArray(byte[] data) { this.data = data; }
    @Override public byte getTypeId() { return 7; }
    @Override public String toString() {
        StringBuilder sb = new StringBuilder("[B;");
        for (int i = 0; i < data.length; i++) { if (i != 0) sb.append(','); sb.append(data[i]).append("B"); }
        return sb.append(']').toString();
    }
    @Override public NBTTagByteArray clone() { return new NBTTagByteArray(data.clone()); }
    @Override public boolean equals(Object o) { return super.equals(o) && Arrays.equals(data, ((NBTTagByteArray) o).data); }
    @Override public int hashCode() { return super.hashCode() ^ Arrays.hashCode(data); }
    public byte[] c() { return data; }
}
