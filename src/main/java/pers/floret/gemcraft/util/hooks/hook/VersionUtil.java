package pers.floret.gemcraft.util.hooks.hook;

/**
 * 版本号工具
 */
public final class VersionUtil {

    /**
     * "4.7.1" gives 47.1: the first part x 10, plus the second, plus the third / 10. Missing parts
     * count 0 and non-digits are ignored.
     */
    public static double toVersionInto10(String version) {
        String[] parts = version == null ? new String[0] : version.split("\\.");
        double[] weights = {10, 1, 0.1};
        double result = 0;
        for (int i = 0; i < parts.length && i < weights.length; i++) {
            String digits = parts[i].replaceAll("[^0-9]", "");
            // A part like "R1" counts as 1; a part with no digits adds nothing.
            if (!digits.isEmpty()) result += Integer.parseInt(digits) * weights[i];
        }
        // Rounds to one decimal against floating error: "1.12.2" gives 10 + 12 + 0.2 = 22.2.
        return Math.round(result * 10) / 10.0;
    }

    /**
     * An empty versions string accepts any version; otherwise one of its comma separated entries
     * must start the version.
     */
    public static boolean isCompatible(String version, String versions) {
        if (versions == null || versions.trim().isEmpty()) return true;
        for (String accepted : versions.split(",")) {
            // A plain prefix test, so "1.12" accepts "1.12.2".
            if (version.startsWith(accepted.trim())) return true;
        }
        return false;
    }

    private VersionUtil() {
    }
}
