/*
 * Takes the last package segment of the running server's implementation class, such as "v1_12_R1"
 * from "org.bukkit.craftbukkit.v1_12_R1", and builds CraftBukkit and NMS class names from it.
 */
package pers.floret.gemcraft.util.nms.versions;

import org.bukkit.Bukkit;

/**
 * 服务端包名版本, e.g. "v1_12_R1", read from the server class's package.
 */
public final class PackageVersion {

    private final String version;

    private PackageVersion(String version) {
        this.version = version;
    }

    public static PackageVersion runtimeVersion() {
        String pkg = Bukkit.getServer().getClass().getPackage().getName();
        // If the package name has no dot, lastIndexOf gives -1 and the whole name is kept.
        return new PackageVersion(pkg.substring(pkg.lastIndexOf('.') + 1));
    }

    public String getVersion() {
        return version;
    }

    public Class<?> obcClass(String name) throws ClassNotFoundException {
        return Class.forName("org.bukkit.craftbukkit." + version + "." + name);
    }

    public Class<?> nmsClass(String name) throws ClassNotFoundException {
        return Class.forName("net.minecraft.server." + version + "." + name);
    }
}
