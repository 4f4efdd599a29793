// Stand-in for Minecraft 1.12's net.minecraft.server.v1_12_R1.NBTNumber (abstract numeric tag), for running GemCraft without a server.
package net.minecraft.server.v1_12_R1;

public abstract class NBTNumber extends NBTBase {
    protected NBTNumber() {}
    public abstract long d();   // as long
    public abstract int e();    // as int
    public abstract short f();  // as short
    public abstract byte g();   // as byte
    public abstract double asDouble();
    public abstract float i();  // as float

    @Override
    public boolean equals(Object o) { return super.equals(o) && Double.compare(asDouble(), ((NBTNumber) o).asDouble()) == 0 && d() == ((NBTNumber) o).d(); }
    @Override
    public int hashCode() { return super.hashCode() ^ Double.hashCode(asDouble()); }
}
