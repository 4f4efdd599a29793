// Stand-in for Bukkit 1.12's org.bukkit.metadata.MetadataValueAdapter (abstract class), for running GemCraft without a server.
// The conversions follow Bukkit's NumberConversions: a Number gives its value, text is parsed, anything else 0.
package org.bukkit.metadata;

import java.lang.ref.WeakReference;

import org.bukkit.plugin.Plugin;

public abstract class MetadataValueAdapter implements MetadataValue {
    protected final WeakReference<Plugin> owningPlugin;

    protected MetadataValueAdapter(Plugin owningPlugin) {
        if (owningPlugin == null) throw new IllegalArgumentException("owningPlugin cannot be null");
        this.owningPlugin = new WeakReference<>(owningPlugin);
    }

    public Plugin getOwningPlugin() {
        return owningPlugin.get();
    }

    public int asInt() {
        Object v = value();
        if (v instanceof Number) return ((Number) v).intValue();
        try {
            return Integer.parseInt(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public float asFloat() {
        Object v = value();
        if (v instanceof Number) return ((Number) v).floatValue();
        try {
            return Float.parseFloat(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public double asDouble() {
        Object v = value();
        if (v instanceof Number) return ((Number) v).doubleValue();
        try {
            return Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public long asLong() {
        Object v = value();
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            return Long.parseLong(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public short asShort() {
        Object v = value();
        if (v instanceof Number) return ((Number) v).shortValue();
        try {
            return Short.parseShort(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public byte asByte() {
        Object v = value();
        if (v instanceof Number) return ((Number) v).byteValue();
        try {
            return Byte.parseByte(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean asBoolean() {
        Object v = value();
        if (v instanceof Boolean) return (Boolean) v;
        if (v instanceof Number) return ((Number) v).intValue() != 0;
        if (v instanceof String) return Boolean.parseBoolean((String) v);
        return v != null;
    }

    public String asString() {
        Object v = value();
        return v == null ? "" : v.toString();
    }
}
