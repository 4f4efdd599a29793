// Stand-in for Minecraft 1.12's net.minecraft.server.v1_12_R1.MojangsonParser (Mojangson text -> NBT), following
// the 1.12 grammar, for running GemCraft without a server.
package net.minecraft.server.v1_12_R1;

import java.util.regex.Pattern;

public class MojangsonParser {
    private static final Pattern DOUBLE_NOSUFFIX = Pattern.compile("[-+]?(?:[0-9]+[.]|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?", Pattern.CASE_INSENSITIVE);
    private static final Pattern DOUBLE = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?d", Pattern.CASE_INSENSITIVE);
    private static final Pattern FLOAT = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?f", Pattern.CASE_INSENSITIVE);
    private static final Pattern BYTE = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)b", Pattern.CASE_INSENSITIVE);
    private static final Pattern LONG = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)l", Pattern.CASE_INSENSITIVE);
    private static final Pattern SHORT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)s", Pattern.CASE_INSENSITIVE);
    private static final Pattern INT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)");

    private final String str;
    private int cursor;

    private MojangsonParser(String str) { this.str = str; }

    public static NBTTagCompound parse(String s) throws MojangsonParseException {
        // A null string throws MojangsonParseException in this stub, while the 1.12 parser fails
        // with a NullPointerException once it reads the string.
        if (s == null) throw new MojangsonParseException("Expected '{' at: <--[HERE]");
        return new MojangsonParser(s).compoundAtTop();
    }

    private NBTTagCompound compoundAtTop() throws MojangsonParseException {
        NBTTagCompound c = compound();
        skipWhitespace();
        if (canRead()) { cursor++; throw error("Trailing data found"); }
        return c;
    }

    private MojangsonParseException error(String message) {
        String context = str.substring(0, Math.min(str.length(), cursor));
        if (context.length() > 35) context = "..." + context.substring(context.length() - 35);
        return new MojangsonParseException(message + " at: " + context + "<--[HERE]");
    }

    private boolean canRead() { return cursor < str.length(); }
    private boolean canRead(int n) { return cursor + n < str.length(); }
    private char peek() { return str.charAt(cursor); }
    private char pop() { return str.charAt(cursor++); }

    private void skipWhitespace() { while (canRead() && Character.isWhitespace(peek())) cursor++; }

    private void expect(char c) throws MojangsonParseException {
        skipWhitespace();
        boolean ok = canRead() && peek() == c;
        if (!ok) throw error("Expected '" + c + "' but got '" + (canRead() ? peek() : "<EOF>") + "'");
        cursor++;
    }

    private boolean hasElementSeparator() {
        skipWhitespace();
        if (canRead() && peek() == ',') { cursor++; skipWhitespace(); return true; }
        return false;
    }

    private static boolean isAllowedInUnquoted(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c == '_' || c == '-' || c == '.' || c == '+';
    }

    private String readUnquoted() {
        int start = cursor;
        while (canRead() && isAllowedInUnquoted(peek())) cursor++;
        return str.substring(start, cursor);
    }

    private String readQuoted() throws MojangsonParseException {
        int start = ++cursor;
        StringBuilder sb = null;
        boolean escaped = false;
        while (canRead()) {
            char c = pop();
            if (escaped) {
                if (c != '\\' && c != '"') throw error("Invalid escape sequence: \\" + c);
                escaped = false;
            } else {
                if (c == '\\') {
                    escaped = true;
                    if (sb == null) sb = new StringBuilder(str.substring(start, cursor - 1));
                    continue;
                }
                if (c == '"') return sb == null ? str.substring(start, cursor - 1) : sb.toString();
            }
            if (sb != null) sb.append(c);
        }
        throw error("Missing termination quote");
    }

    private String key() throws MojangsonParseException {
        skipWhitespace();
        if (!canRead()) throw error("Expected key");
        return peek() == '"' ? readQuoted() : readUnquoted();
    }

    private NBTBase value() throws MojangsonParseException {
        skipWhitespace();
        if (!canRead()) throw error("Expected value");
        char c = peek();
        if (c == '{') return compound();
        if (c == '[') return listOrArray();
        return literal();
    }

    private NBTBase literal() throws MojangsonParseException {
        skipWhitespace();
        if (canRead() && peek() == '"') return new NBTTagString(readQuoted());
        String s = readUnquoted();
        if (s.isEmpty()) throw error("Expected value");
        return type(s);
    }

    private NBTBase type(String s) {
        try {
            if (FLOAT.matcher(s).matches()) return new NBTTagFloat(Float.parseFloat(s.substring(0, s.length() - 1)));
            if (BYTE.matcher(s).matches()) return new NBTTagByte(Byte.parseByte(s.substring(0, s.length() - 1)));
            if (LONG.matcher(s).matches()) return new NBTTagLong(Long.parseLong(s.substring(0, s.length() - 1)));
            if (SHORT.matcher(s).matches()) return new NBTTagShort(Short.parseShort(s.substring(0, s.length() - 1)));
            if (INT.matcher(s).matches()) return new NBTTagInt(Integer.parseInt(s));
            if (DOUBLE.matcher(s).matches()) return new NBTTagDouble(Double.parseDouble(s.substring(0, s.length() - 1)));
            if (DOUBLE_NOSUFFIX.matcher(s).matches()) return new NBTTagDouble(Double.parseDouble(s));
            if ("true".equalsIgnoreCase(s)) return new NBTTagByte((byte) 1);
            if ("false".equalsIgnoreCase(s)) return new NBTTagByte((byte) 0);
        } catch (NumberFormatException ignored) {
        }
        return new NBTTagString(s);
    }

    private NBTTagCompound compound() throws MojangsonParseException {
        expect('{');
        NBTTagCompound tag = new NBTTagCompound();
        skipWhitespace();
        while (canRead() && peek() != '}') {
            String key = key();
            if (key.isEmpty()) throw error("Expected non-empty key");
            expect(':');
            tag.set(key, value());
            if (!hasElementSeparator()) break;
            if (!canRead()) throw error("Expected key");
        }
        expect('}');
        return tag;
    }

    private NBTBase listOrArray() throws MojangsonParseException {
        if (canRead(2) && str.charAt(cursor + 1) != '"' && str.charAt(cursor + 2) == ';') return array();
        return list();
    }

    private NBTTagList list() throws MojangsonParseException {
        expect('[');
        skipWhitespace();
        if (!canRead()) throw error("Expected value");
        NBTTagList list = new NBTTagList();
        int type = -1;
        while (peek() != ']') {
            NBTBase v = value();
            int t = v.getTypeId();
            if (type < 0) type = t;
            else if (t != type) throw error("Unable to insert " + NBTBase.typeName(t) + " into ListTag of type " + NBTBase.typeName(type));
            list.add(v);
            if (!hasElementSeparator()) break;
            if (!canRead()) throw error("Expected value");
        }
        expect(']');
        return list;
    }

    private NBTBase array() throws MojangsonParseException {
        expect('[');
        char kind = pop();
        pop();
        skipWhitespace();
        if (!canRead()) throw error("Expected value");
        int elementType = kind == 'B' ? 1 : kind == 'L' ? 4 : kind == 'I' ? 3 : -1;
        if (elementType < 0) throw error("Invalid array type '" + kind + "' found");
        java.util.List<NBTNumber> values = new java.util.ArrayList<>();
        while (peek() != ']') {
            NBTBase v = value();
            if (v.getTypeId() != elementType)
                throw error("Can't insert " + NBTBase.typeName(v.getTypeId()) + " into " + NBTBase.typeName(elementType == 1 ? 7 : elementType == 3 ? 11 : 12));
            values.add((NBTNumber) v);
            if (!hasElementSeparator()) break;
            if (!canRead()) throw error("Expected value");
        }
        expect(']');
        if (elementType == 1) {
            byte[] a = new byte[values.size()];
            for (int i = 0; i < a.length; i++) a[i] = values.get(i).g();
            return new NBTTagByteArray(a);
        }
        if (elementType == 3) {
            int[] a = new int[values.size()];
            for (int i = 0; i < a.length; i++) a[i] = values.get(i).e();
            return new NBTTagIntArray(a);
        }
        long[] a = new long[values.size()];
        for (int i = 0; i < a.length; i++) a[i] = values.get(i).d();
        return new NBTTagLongArray(a);
    }
}
