// Stand-in for Bukkit 1.12's org.bukkit.material.MaterialData (a material with its data byte), for running GemCraft without a server.
package org.bukkit.material;

import org.bukkit.Material;

public class MaterialData implements Cloneable {
    private final Material type;
    private byte data;

    public MaterialData(Material type, byte data) { this.type = type; this.data = data; }

    public byte getData() { return data; }

    @Override public String toString() { return type + "(" + data + ")"; }
    @Override public int hashCode() { return (type.hashCode() << 8) ^ data; }
    @Override public boolean equals(Object obj) {
        return obj instanceof MaterialData && ((MaterialData) obj).type == type && ((MaterialData) obj).data == data;
    }
    @Override public MaterialData clone() {
        try { return (MaterialData) super.clone(); } catch (CloneNotSupportedException e) { throw new Error(e); }
    }
}
