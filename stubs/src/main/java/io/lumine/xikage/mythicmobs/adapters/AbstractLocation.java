// Stand-in for MythicMobs 4.x's io.lumine.xikage.mythicmobs.adapters.AbstractLocation (platform-neutral location), so GemCraft can run without the real plug-in.
package io.lumine.xikage.mythicmobs.adapters;

public class AbstractLocation {
    private final String worldName;
    private final double x;
    private final double y;
    private final double z;

    /**
     * The stub holds a world name and no yaw or pitch. MythicMobs' class holds an AbstractWorld
     * and both angles.
     */
    public AbstractLocation(String worldName, double x, double y, double z) {
        this.worldName = worldName;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public String getWorldName() {
        return worldName;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    @Override
    public String toString() {
        return worldName + "(" + x + ", " + y + ", " + z + ")";
    }
}
