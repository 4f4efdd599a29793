// Stand-in for Minecraft 1.12's net.minecraft.server.v1_12_R1.NBTTagFloat, for running GemCraft without a server.
package net.minecraft.server.v1_12_R1;

public class NBTTagFloat extends NBTNumber {
    private float data;
    NBTTagFloat() {}
    public NBTTagFloat(float data) { this.data = data; }
    @Override public byte getTypeId() { return 5; }
    @Override public String toString() { return data + "f"; }
    @Override public NBTTagFloat clone() { return new NBTTagFloat(data); }
    @Override public long d() { return (long) data; }
    @Override public int e() { return (int) Math.floor(data); }
    @Override public short f() { return (short) ((int) Math.floor(data) & 0xFFFF); }
    @Override public byte g() { return (byte) ((int) Math.floor(data) & 0xFF); }
    @Override public double asDouble() { return data; }
    @Override public float i() { return (float) data; }
}
