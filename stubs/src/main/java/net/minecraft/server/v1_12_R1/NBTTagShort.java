// Stand-in for Minecraft 1.12's net.minecraft.server.v1_12_R1.NBTTagShort, for running GemCraft without a server.
package net.minecraft.server.v1_12_R1;

/**
 * Inherits equals and hashCode from NBTBase, while the server class also compares the stored
 * short.
 */
public class NBTTagShort extends NBTNumber {
    private short data;
    NBTTagShort() {}
    public NBTTagShort(short data) { this.data = data; }
    @Override public byte getTypeId() { return 2; }
    @Override public String toString() { return data + "s"; }
    @Override public NBTTagShort clone() { return new NBTTagShort(data); }
    @Override public long d() { return (long) data; }
    @Override public int e() { return data; }
    @Override public short f() { return (short) (data & 0xFFFF); }
    @Override public byte g() { return (byte) (data & 0xFF); }
    @Override public double asDouble() { return data; }
    @Override public float i() { return (float) data; }
}
