package pers.floret.gemcraft.util.nms.versions;

/**
 * 游戏版本, in release order; the minor number is compared.
 */
public enum MinecraftVersions {
    /**
     * Comparisons use the minor number, not declaration order.
     */
    v1_8(8), v1_9(9), v1_10(10), v1_11(11), v1_12(12), v1_13(13), v1_14(14), v1_15(15), v1_16(16), v1_17(17);

    private final int minor;

    MinecraftVersions(int minor) {
        this.minor = minor;
    }

    public int getMinor() {
        return minor;
    }
}
