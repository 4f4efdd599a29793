package pers.floret.gemcraft.util.nms.versions;

import org.bukkit.Material;
import org.jetbrains.annotations.Nullable;

/**
 * 旧版物品ID转换: a numeric legacy id or a material name gives its Material, unknown gives null.
 */
public final class LegacyItemConverter {

    @Nullable
    @SuppressWarnings("deprecation")
    public static Material getMaterial(String id, byte data) {
        if (id == null) return null;
        // Only all-digit ids use the numeric lookup; the data byte takes no part.
        if (id.matches("[0-9]+")) return Material.getMaterial(Integer.parseInt(id));
        return Material.matchMaterial(id);
    }

    private LegacyItemConverter() {
    }
}
