package pers.floret.gemcraft.util;

import org.jetbrains.annotations.Nullable;

/**
 * 数字转换: a Number gives its value, text is parsed, null or unparseable text gives 0.
 */
public final class NumberUtils {

    public static int toInt(@Nullable Object obj) {
        // Text goes through the double, so "3.7" gives 3; the cast truncates and clamps past the
        // int range.
        return (int) toDouble(obj);
    }

    public static long toLong(@Nullable Object obj) {
        if (obj instanceof Number) return ((Number) obj).longValue();
        if (obj == null) return 0L;
        try {
            return Long.parseLong(obj.toString().trim());
        } catch (NumberFormatException e) {
            // Decimal text fails parseLong and falls back to the truncated double.
            return (long) toDouble(obj);
        }
    }

    public static double toDouble(@Nullable Object obj) {
        if (obj instanceof Number) return ((Number) obj).doubleValue();
        if (obj == null) return 0D;
        try {
            return Double.parseDouble(obj.toString().trim());
        } catch (NumberFormatException e) {
            return 0D;
        }
    }

    private NumberUtils() {
        throw new IllegalStateException("The current class cannot be instantiated.");
    }
}
