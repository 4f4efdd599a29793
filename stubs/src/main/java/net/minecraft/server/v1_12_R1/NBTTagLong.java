// Stand-in for Minecraft 1.12's net.minecraft.server.v1_12_R1.NBTTagLong, for running GemCraft without a server.
package net.minecraft.server.v1_12_R1;

public class NBTTagLong extends NBTNumber {
    private long data;
    NBTTagLong() {}
    public NBTTagLong(long data) { this.data = data; }
    @Override public byte getTypeId() { return 4; }
    @Override public String toString() { return data + "L"; }
    @Override public NBTTagLong clone() { return new NBTTagLong(data); }
    @Override public long d() { return (long) data; }
    @Override public int e() { return (int) data; }
    @Override public short f() { return (short) ((int) data & 0xFFFF); }
    @Override public byte g() { return (byte) ((int) data & 0xFF); }
    @Override public double asDouble() { return data; }
    @Override public float i() { return (float) data; }
}
