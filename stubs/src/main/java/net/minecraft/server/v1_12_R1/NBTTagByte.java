// Stand-in for Minecraft 1.12's net.minecraft.server.v1_12_R1.NBTTagByte, for running GemCraft without a server.
package net.minecraft.server.v1_12_R1;

public class NBTTagByte extends NBTNumber {
    private byte data;
    NBTTagByte() {}
    public NBTTagByte(byte data) { this.data = data; }
    @Override public byte getTypeId() { return 1; }
    @Override public String toString() { return data + "b"; }
    @Override public NBTTagByte clone() { return new NBTTagByte(data); }
    @Override public long d() { return (long) data; }
    @Override public int e() { return data; }
    @Override public short f() { return (short) (data & 0xFFFF); }
    @Override public byte g() { return (byte) (data & 0xFF); }
    @Override public double asDouble() { return data; }
    @Override public float i() { return (float) data; }
}
