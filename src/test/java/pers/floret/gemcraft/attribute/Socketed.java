/*
 * Builds the example gem and the test weapon for a player, then writes into the weapon's NBT the
 * gem as JSON under "2_gem", a hole value under "2_hole" and a gem count of 1. lines holds the
 * gem's "attributes" list, which the adapters should receive for that weapon.
 */
package pers.floret.gemcraft.attribute;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.util.nms.ItemUtils;
import pers.floret.gemcraft.util.nms.NBTUtils;

// The test weapon with an example gem stored on lore line 2, as AbsorbButton stores it.
final class Socketed {
    final ItemStack weapon;
    final List<String> lines;

    Socketed(Player p) {
        ItemStack gem = GemCraft.getIns().getApi().generateGem(p, "example");
        weapon = GemCraft.getIns().getApi().generateGem(p, "测试武器");
        NBTUtils.setString(weapon, "2_gem", ItemUtils.itemToJson(gem));
        NBTUtils.setString(weapon, "2_hole", "红色");
        NBTUtils.setString(weapon, "gem_amount", 1);
        lines = NBTUtils.getStringList(gem, "attributes");
    }
}
