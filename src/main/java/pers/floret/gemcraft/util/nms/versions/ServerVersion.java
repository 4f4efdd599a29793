package pers.floret.gemcraft.util.nms.versions;

import pers.floret.gemcraft.util.NumberUtils;

/**
 * 当前服务端版本比较
 */
public final class ServerVersion {

    /**
     * The running server's minor version, from its package ("v1_12_R1" gives 12).
     */
    public static int minor() {
        // Read afresh on every call.
        String[] split = PackageVersion.runtimeVersion().getVersion().split("_");
        // A name with no underscore gives 0, which is before every MinecraftVersions constant.
        return split.length > 1 ? NumberUtils.toInt(split[1]) : 0;
    }

    public static boolean isAfterOrEq(MinecraftVersions version) {
        return minor() >= version.getMinor();
    }

    private ServerVersion() {
    }
}
