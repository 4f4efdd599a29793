// Stand-in for Minecraft 1.12's net.minecraft.server.v1_12_R1.NBTTagString, for running GemCraft without a server.
package net.minecraft.server.v1_12_R1;

public class NBTTagString extends NBTBase {
    private String data;

    public NBTTagString() { this(""); }
    public NBTTagString(String data) {
        if (data == null) throw new IllegalArgumentException("Null string not allowed");
        this.data = data;
    }

    @Override public byte getTypeId() { return 8; }
    @Override public String toString() { return a(data); }
    @Override public NBTTagString clone() { return new NBTTagString(data); }
    @Override public boolean isEmpty() { return data.isEmpty(); }
    @Override public String c_() { return data; }
    @Override public boolean equals(Object o) { return super.equals(o) && data.equals(((NBTTagString) o).data); }
    @Override public int hashCode() { return super.hashCode() ^ data.hashCode(); }

    /** Quotes a string the way 1.12 writes it: in double quotes, with backslash and quote escaped. */
    public static String a(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '"') sb.append('\\');
            sb.append(c);
        }
        return sb.append('"').toString();
    }
}
