// Stand-in for Minecraft 1.12's net.minecraft.server.v1_12_R1.NBTTagDouble, for running GemCraft without a server.
package net.minecraft.server.v1_12_R1;

public class NBTTagDouble extends NBTNumber {
    private double data;
    NBTTagDouble() {}
    public NBTTagDouble(double data) { this.data = data; }
    @Override public byte getTypeId() { return 6; }
    @Override public String toString() { return data + "d"; }
    @Override public NBTTagDouble clone() { return new NBTTagDouble(data); }
    /**
     * Truncates toward zero, so -1.5 gives -1, while 1.12 floors the value and gives -2.
     */
    @Override public long d() { return (long) data; }
    @Override public int e() { return (int) Math.floor(data); }
    @Override public short f() { return (short) ((int) Math.floor(data) & 0xFFFF); }
    @Override public byte g() { return (byte) ((int) Math.floor(data) & 0xFF); }
    @Override public double asDouble() { return data; }
    @Override public float i() { return (float) data; }
}
