/*
 * Builds Bukkit items, either from a configuration section or from explicit fields. The material
 * lookup depends on the server version, and the display name, lore, enchantments, hide flags and
 * unbreakable state are applied afterwards. Small helpers adjust durability, lore and amount, and
 * test for empty stacks. The class also converts items to NBT compounds and Mojangson text and
 * back, calling the v1_12_R1 server classes directly. setDurability reads the version detected by
 * NBTUtils.setup, so that setup must have run first.
 */
package pers.floret.gemcraft.util.nms;

import java.util.List;

import net.minecraft.server.v1_12_R1.MojangsonParseException;
import net.minecraft.server.v1_12_R1.MojangsonParser;
import net.minecraft.server.v1_12_R1.NBTTagCompound;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Damageable;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import pers.floret.gemcraft.util.NumberUtils;
import pers.floret.gemcraft.util.Strings;
import pers.floret.gemcraft.util.nms.versions.LegacyItemConverter;
import pers.floret.gemcraft.util.nms.versions.MinecraftVersions;
import pers.floret.gemcraft.util.nms.versions.ServerVersion;

public class ItemUtils {
    private ItemUtils() {
    }

    /**
     * 创建物品
     */
    public static ItemStack newItem(@Nullable final ConfigurationSection section) {
        // Reads type (default STONE), data, name, lore, enchantments, hide and allowBreak (default
        // true); a null section yields null even though the other overload never does.
        if (section != null) {
            return newItem(
                    section.getString("type", "STONE"),
                    section.getInt("data"),
                    section.getString("name"),
                    section.getStringList("lore"),
                    section.getStringList("enchantments"),
                    section.getStringList("hide"),
                    section.getBoolean("allowBreak", true)
            );
        }
        return null;
    }

    /**
     * Resolves a material, falling back to STONE on any failure, then decorates the item meta;
     * data is a float that is narrowed to a byte wherever it is used, so 3.7 becomes 3.
     */
    @NotNull
    public static ItemStack newItem(
            @NotNull final String id,
            final float data,
            @Nullable final String name,
            @Nullable final List<String> lore,
            @Nullable final List<String> enchantments,
            @Nullable final List<String> flags,
            final boolean allowBreak
    ) {
        ItemStack itemStack;
        try {
            if (ServerVersion.isAfterOrEq(MinecraftVersions.v1_15)) {
                Material material = Material.AIR;
                try {
                    // On 1.15+, data 0 means id is a modern enum name; a nonzero data goes through
                    // the legacy converter first, and back to Material.valueOf if the converter
                    // gives null.
                    material = data == 0 ? Material.valueOf(id) : LegacyItemConverter.getMaterial(id, (byte) data);
                    if (material == null && data > 0) material = Material.valueOf(id);
                } catch (Exception e) {
                    // Reached when valueOf rejects the id, e.g. an old numeric id; if this retry
                    // throws too, the finally block still runs and the outer catch then replaces
                    // the item with STONE.
                    material = LegacyItemConverter.getMaterial(id, (byte) data);
                    if (material == null && data > 0) material = Material.valueOf(id);
                } finally {
                    // Whatever path was taken, a null material ends up as STONE, so itemStack is
                    // always assigned here.
                    if (material == null)
                        material = Material.STONE;
                    itemStack = new ItemStack(material);
                }
            } else if (id.matches("[0-9]*")) {
                Material material = LegacyItemConverter.getMaterial(id, (byte) 0);
                itemStack = new ItemStack(material);
                setDurability(itemStack, (byte) data);
            } else {
                Material material = Material.valueOf(id);
                itemStack = new ItemStack(material);
                setDurability(itemStack, (byte) data);
            }
        } catch (Exception e) {
            // Any exception from lookup or durability setting, such as an unknown enum name,
            // produces plain STONE.
            itemStack = new ItemStack(Material.STONE);
        }
        ItemMeta itemMeta = itemStack.getItemMeta();
        if (itemMeta != null) {
            // 物品的基本属性
            if (Strings.nonEmpty(name))
                itemMeta.setDisplayName(Strings.colors(name));
            if (lore != null) {
                // Colors the caller's list in place, so the passed list is changed as well as
                // copied into the meta.
                lore.replaceAll(Strings::colors);
                itemMeta.setLore(lore);
            }
            // 物品的附魔
            if (enchantments != null) {
                for (String s : enchantments) {
                    Enchantment enchantment;
                    int level = 1;
                    // An entry such as SHARPNESS:3 gives name SHARPNESS and level 3, and a bare
                    // name gives level 1; text after a second colon is ignored.
                    if (s.contains(":")) {
                        String[] enchantSplit = s.split(":");
                        enchantment = Enchantment.getByName(enchantSplit[0]);
                        level = NumberUtils.toInt(enchantSplit[1]);
                    } else
                        enchantment = Enchantment.getByName(s);
                    // Unknown names and level 0 are skipped; passing true lets levels exceed the
                    // vanilla maximum.
                    if (enchantment != null && level != 0)
                        itemMeta.addEnchant(enchantment, level, true);
                }
            }
            // 隐藏物品
            if (flags != null) {
                for (ItemFlag flag : ItemFlag.values()) {
                    // Bukkit flag names all start with HIDE_, so substring(5) lets the config
                    // write ENCHANTS to select HIDE_ENCHANTS.
                    if (flags.contains(flag.name().substring(5)))
                        itemMeta.addItemFlags(flag);
                }
            }
        }
        // Unbreakable is the inverse of allowBreak, so the section default true leaves items
        // breakable.
        if (itemMeta != null)
            itemMeta.setUnbreakable(!allowBreak);
        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }

    /**
     * 设置物品的损坏度(在1.13+版本中为Damage值)
     */
    public static void setDurability(@NotNull ItemStack item, int d) {
        if (NBTUtils.getMinecraftVersion() < 13) {
            // Before 1.13, the value is first narrowed to a byte, so 300 becomes 44, then widened
            // to short.
            item.setDurability((short) (byte) d);
        } else {
            ItemMeta itemMeta = getItemMeta(item);
            // From 1.13, the damage goes through the meta, which getItemMeta creates when missing;
            // meta of any other type leaves the item unchanged.
            if (itemMeta instanceof Damageable) {
                ((Damageable) itemMeta).damage(d);
                item.setItemMeta(itemMeta);
            }
        }
    }

    /**
     * 直接修改Lore
     */
    public static void setLore(@NotNull ItemStack item, int index, String line) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;
        List<String> lore = meta.getLore();
        // index must lie inside the existing lore or set throws; an item without lore gets null
        // written back.
        if (lore != null) lore.set(index, line);
        meta.setLore(lore);
        item.setItemMeta(meta);
    }

    /**
     * 减掉物品个数
     */
    public static void takeAmount(@NotNull ItemStack item, int amount) {
        // Clamped at zero, e.g. 5 minus 8 gives 0, which isEmpty then reports as empty.
        item.setAmount(Math.max(item.getAmount() - amount, 0));
    }

    /**
     * 当前物品是否为空气
     */
    public static boolean isEmpty(@Nullable ItemStack itemStack) {
        // A null stack, air, or an amount of zero or less all count as empty.
        return itemStack == null || itemStack.getType() == Material.AIR || itemStack.getAmount() <= 0;
    }

    /**
     * 当前物品是否不为空气
     */
    public static boolean notEmpty(@Nullable ItemStack itemStack) {
        return !isEmpty(itemStack);
    }

    public static ItemMeta getItemMeta(@NotNull ItemStack item) {
        // Attaches a fresh meta from the item factory when the item has none, then returns the
        // item's meta.
        if (!item.hasItemMeta()) {
            item.setItemMeta(Bukkit.getItemFactory().getItemMeta(item.getType()));
        }
        return item.getItemMeta();
    }

    /**
     * 将物品转Nbt
     */
    @NotNull
    public static NBTTagCompound toNBT(ItemStack itemStack) {
        NBTTagCompound nbtTagCompound = new NBTTagCompound();
        if (itemStack != null) {
            // The server copy of the item is written into the new compound; a null item is saved
            // as air, so the result is never null.
            CraftItemStack.asNMSCopy(itemStack).save(nbtTagCompound);
        } else {
            CraftItemStack.asNMSCopy(new ItemStack(Material.AIR)).save(nbtTagCompound);
        }
        return nbtTagCompound;
    }

    /**
     * 从原版物品中获取Nbt的json格式
     */
    public static String itemToJson(ItemStack itemStack) {
        // The compound's string form is the Mojangson text that jsonToItem parses back.
        return toNBT(itemStack).toString();
    }

    /**
     * 将NBT数据转为物品
     */
    @NotNull
    public static ItemStack nbtToItem(NBTTagCompound parse) {
        net.minecraft.server.v1_12_R1.ItemStack itemStack = new net.minecraft.server.v1_12_R1.ItemStack(parse);
        return CraftItemStack.asBukkitCopy(itemStack);
    }

    /**
     * 将Json数据直接转为物品
     */
    @NotNull
    public static ItemStack jsonToItem(String json) throws MojangsonParseException {
        // Throws MojangsonParseException on malformed text instead of returning a default item.
        NBTTagCompound parse = MojangsonParser.parse(json);
        return nbtToItem(parse);
    }
}
