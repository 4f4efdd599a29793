// Stand-in for Minecraft 1.12's net.minecraft.server.v1_12_R1.NBTTagInt, for running GemCraft without a server.
package net.minecraft.server.v1_12_R1;

public class NBTTagInt extends NBTNumber {
    private int data;
    NBTTagInt() {}
    public NBTTagInt(int data) { this.data = data; }
    @Override public byte getTypeId() { return 3; }
    @Override public String toString() { return data + ""; }
    @Override public NBTTagInt clone() { return new NBTTagInt(data); }
    @Override public long d() { return (long) data; }
    @Override public int e() { return data; }
    @Override public short f() { return (short) (data & 0xFFFF); }
    @Override public byte g() { return (byte) (data & 0xFF); }
    @Override public double asDouble() { return data; }
    @Override public float i() { return (float) data; }
}
