/*
 * String helpers: booleans parsed from arbitrary objects, the n-th integer pulled from
 * colour-stripped item lore, space trimming, extraction of text between delimiters, '&' colour
 * translation, emptiness checks and {n} placeholder filling. The extract methods locate their
 * delimiters through the indexOf/lastIndexOf overloads further down, which search a char array.
 * There is no state, so the methods can be called in any order.
 */
package pers.floret.gemcraft.util;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Strings {
    private Strings() {
    }

    /**
     * Null gives false. Any other object is parsed from its toString, so only "true" in any letter
     * case gives true; an Integer 1, for example, gives false.
     */
    public static boolean parseBoolean(Object obj) {
        if (obj != null) {
            return Boolean.parseBoolean(obj.toString());
        }
        return false;
    }

    /**
     * The default is used only for null. A non-null value that is not "true" gives false, not def.
     */
    public static boolean parseBoolean(Object obj, boolean def) {
        if (obj != null) {
            return Boolean.parseBoolean(obj.toString());
        }
        return def;
    }

    /**
     * Searches lore lines in order and returns the index-th run of digits (counting from 1) from
     * the first colour-stripped line that contains match and has that many runs. For example,
     * "Damage: 5 - 12" with index 2 gives 12. A matching line with too few numbers is skipped. The
     * result is 0 when lore is null, when nothing qualifies, or when index is below 1.
     */
    public static int getNumber(List<String> lore, int index, String match) {
        if (lore != null) {
            for (String line : lore) {
                String clearColor = ChatColor.stripColor(line);
                if (clearColor.contains(match)) {
                    Pattern pattern = Pattern.compile("\\d+");
                    Matcher matcher = pattern.matcher(clearColor);
                    int count = 0;
                    while (matcher.find()) {
                        count++;
                        if (count == index) {
                            return Integer.parseInt(matcher.group());
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Removes only the plain space character, unlike String.trim, so tabs stay. A string of spaces
     * alone becomes "".
     */
    @NotNull
    public static String clearSpace(@NotNull String str) {
        String result = str;
        while (result.startsWith(" ")) {
            result = result.substring(1);
        }
        while (result.endsWith(" ")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Text strictly between the first start char and the last end char, each position shifted by
     * its offset. For "a(b(c))d" with '(' and ')' and zero offsets: start 1, end 6, giving "b(c)".
     * Returns "" unless end lies after start.
     */
    public static String extractContentStartEnd(@NotNull String origin
            , char start, char end, int indexStartAdd, int indexEndAdd) {
        int indexStart = indexOf(origin.toCharArray(), start) + indexStartAdd;
        int indexEnd = lastIndexOf(origin.toCharArray(), end) + indexEndAdd;
        return indexStart != -1 && indexEnd != -1 && indexEnd > indexStart ?
                new String(origin.toCharArray(), indexStart + 1, indexEnd - indexStart - 1) : "";
    }

    /**
     * Skips the whole start marker. For "<<x>>" with "<<" and ">>": start 0, end 3, copy from 2
     * with length 3-0-2=1, giving "x".
     */
    public static String extractContentStartEnd(@NotNull String origin
            , String start, String end, int indexStartAdd, int indexEndAdd) {
        int indexStart = indexOf(origin.toCharArray(), start) + indexStartAdd;
        int indexEnd = lastIndexOf(origin.toCharArray(), end) + indexEndAdd;
        return indexStart != -1 && indexEnd != -1 && indexEnd > indexStart ?
                new String(origin.toCharArray(), indexStart + start.length(), indexEnd - indexStart - start.length()) : "";
    }

    /**
     * The closing char is the first one found from the opening position, so nesting ends early.
     * "a(b(c))d" gives start 1, end 5, result "b(c".
     */
    public static String extractContentWithinPair(@NotNull String origin
            , char pairStart, char pairEnd, int indexStartAdd, int indexEndAdd) {
        int indexStart = indexOf(origin.toCharArray(), pairStart) + indexStartAdd;
        int indexEnd = indexOf(origin.toCharArray(), pairEnd, indexStart) + indexEndAdd;
        return indexStart != -1 && indexEnd != -1 && indexEnd > indexStart ?
                new String(origin.toCharArray(), indexStart + 1, indexEnd - indexStart - 1) : "";
    }

    /**
     * For "{{a}}{{b}}" with "{{" and "}}": start 0, the first "}}" is at 3, copy from 2 with
     * length 1, giving "a".
     */
    public static String extractContentWithinPair(@NotNull String origin
            , String pairStart, String pairEnd, int indexStartAdd, int indexEndAdd) {
        int indexStart = indexOf(origin.toCharArray(), pairStart) + indexStartAdd;
        int indexEnd = indexOf(origin.toCharArray(), pairEnd, indexStart) + indexEndAdd;
        return indexStart != -1 && indexEnd != -1 && indexEnd > indexStart ?
                new String(origin.toCharArray(), indexStart + pairStart.length()
                        , indexEnd - (indexStart + pairStart.length())) : "";
    }

    /**
     * Linear scan for the first match; -1 when the key is absent or the array is empty.
     */
    @Contract(pure = true)
    public static int indexOf(@NotNull char[] origin, char key) {
        for (int i = 0; i < origin.length; i++) {
            if (origin[i] == key) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Wraps the array in a String to reuse String.indexOf; an empty key matches at 0.
     */
    private static int indexOf(char[] origin, String key) {
        String str = new String(origin);
        return str.indexOf(key);
    }

    @Contract(pure = true)
    public static int indexOf(@NotNull char[] origin, char key, int offset) {
        // a negative offset searches from the beginning, like String.indexOf
        for (int i = Math.max(offset, 0); i < origin.length; i++) {
            if (origin[i] == key) {
                return i;
            }
        }
        return -1;
    }

    /**
     * String.indexOf treats a negative offset as 0 and returns -1 when the offset is past the end.
     */
    public static int indexOf(char[] origin, String key, int offset) {
        String str = new String(origin);
        return str.indexOf(key, offset);
    }

    /**
     * Scans from the end, so the last occurrence is returned.
     */
    @Contract(pure = true)
    public static int lastIndexOf(@NotNull char[] origin, char key) {
        for (int i = origin.length - 1; i >= 0; i--) {
            if (origin[i] == key) {
                return i;
            }
        }
        return -1;
    }

    public static int lastIndexOf(char[] origin, String key) {
        String str = new String(origin);
        return str.lastIndexOf(key);
    }

    /**
     * Only '&' followed by a valid colour or format code becomes a section sign; any other '&' is
     * left as is.
     */
    @NotNull
    public static String colors(String str) {
        return ChatColor.translateAlternateColorCodes('&', str);
    }

    /**
     * Whitespace-only text and a trimmed literal "[]", such as an empty list's toString, both
     * count as empty.
     */
    public static boolean isEmpty(@Nullable String text) {
        return text == null || "".equals(text.trim()) || "[]".equals(text.trim());
    }

    public static boolean nonEmpty(@Nullable String text) {
        return !isEmpty(text);
    }

    /**
     * Replaces {n} with objs[n]. "Hi {0}, {1}!" with ("Bob") gives "Hi Bob, !": an index with no
     * argument is dropped. Braces without digits, such as "{x}", are copied unchanged.
     */
    public static String replace(String langStr, @NotNull Object... objs) {
        if (objs.length == 0 || langStr.length() == 0) {
            return langStr;
        }

        char[] arr = langStr.toCharArray();
        StringBuilder stringBuilder = new StringBuilder(langStr.length());
        for (int i = 0; i < arr.length; i++) {
            int mark = i;
            if (arr[i] == '{') {
                int num = 0;
                while ((i + 1 < arr.length) && Character.isDigit(arr[i + 1])) {
                    i++;
                    num *= 10;
                    num += (arr[i] - '0');
                }

                // i moved only if at least one digit followed the brace.
                if (i != mark) {
                    if ((i + 1 < arr.length) && arr[i + 1] == '}') {
                        i++;
                        if (objs.length > num) {
                            stringBuilder.append(objs[num]);
                        }
                    } else {
                        // Rewinding lets the '{' be appended below and the digits be copied on
                        // later iterations.
                        i = mark;
                    }
                }
            }

            //if both not modified then append.
            if (mark == i) {
                // Every char not consumed as part of a placeholder is copied through.
                stringBuilder.append(arr[i]);
            }
        }
        return stringBuilder.toString();
    }

}
