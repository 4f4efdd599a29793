// Stand-in for Minecraft 1.12's net.minecraft.server.v1_12_R1.NBTBase (abstract NBT tag), for running GemCraft without a server.
package net.minecraft.server.v1_12_R1;

public abstract class NBTBase {
    public static final String[] a = {"END", "BYTE", "SHORT", "INT", "LONG", "FLOAT", "DOUBLE", "BYTE[]", "STRING",
            "LIST", "COMPOUND", "INT[]", "LONG[]"};

    public abstract byte getTypeId();
    @Override public abstract String toString();
    @Override public abstract NBTBase clone();

    public boolean isEmpty() { return false; }

    @Override
    public boolean equals(Object o) { return o instanceof NBTBase && getTypeId() == ((NBTBase) o).getTypeId(); }
    @Override
    public int hashCode() { return getTypeId(); }

    /** The text of a string tag (c_() in 1.12), the Mojangson text for others. */
    protected String c_() { return toString(); }

    /**
     * Gives "BYTE" where Minecraft's parser errors name "TAG_Byte".
     */
    static String typeName(int id) { return id >= 0 && id < a.length ? a[id] : "UNKNOWN"; }
}
