/*
 * Reads and writes custom NBT keys on Bukkit items through reflection, so the server-version
 * classes are resolved at runtime. setup() must run first: it records the server version and fills
 * every static class, constructor and method handle, which stay null until then. Each accessor
 * copies the item to a server item and takes its tag compound, or a new empty one. It then reads
 * or changes one key, and writers copy the meta of a fresh Bukkit copy back into the passed item.
 * Failure handling differs: some methods wrap reflection errors in RuntimeException, others
 * swallow them and return null or the unchanged item.
 */
package pers.floret.gemcraft.util.nms;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import pers.floret.gemcraft.util.NumberUtils;
import pers.floret.gemcraft.util.nms.versions.PackageVersion;

public final class NBTUtils {

    // 引入反射
    private static Class<?> zCraftItemStack;
    private static Class<?> zNBTTagCompound;
    private static Class<?> zNBTTagList;
    private static Constructor<?> cNBTTagString;
    private static Constructor<?> cNBTTagByteArray;
    private static Method xAsNMSCopy;
    private static Method xAsBukkitCopy;
    private static Method xGetTag;
    private static Method xHasTag;
    private static Method xHasKey;
    private static Method xSetTag;
    private static Method xGet;
    private static Method xSet;
    private static Method xAdd;
    private static Method xGetString;
    private static Method xGetByteArray;
    private static Method xGetListString;
    private static Method xSize;
    private static Method xRemove;

    // 当前服务器版本
    private static int minecraftVersion;
    private static String bukkitVersion;

    public static Object asNMSCopy(@NotNull ItemStack item) throws ReflectiveOperationException {
        // asNMSCopy is static, so the receiver argument passed to invoke is ignored.
        return xAsNMSCopy.invoke(zCraftItemStack, item);
    }

    public static ItemStack asBukkitCopy(@NotNull Object nmsItem) throws ReflectiveOperationException {
        return (ItemStack) xAsBukkitCopy.invoke(zCraftItemStack, nmsItem);
    }

    public static Object getItemTag(@NotNull Object nmsItem) throws ReflectiveOperationException {
        // With no tag, a detached empty compound is returned; writers must call setTag to attach
        // it to the server item.
        return (boolean) xHasTag.invoke(nmsItem) ? xGetTag.invoke(nmsItem) : zNBTTagCompound.newInstance();
    }

    /**
     * 检查物品是否存在该数据
     */
    public static boolean hasKey(@NotNull ItemStack item, @NotNull String key) {
        // Unlike the getters, reflection failures here escape as RuntimeException rather than a
        // false result.
        try {
            Object nmsItem = asNMSCopy(item);
            Object itemTag = getItemTag(nmsItem);
            if (!(boolean) xHasKey.invoke(itemTag, key)) return false;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return true;
    }

    /**
     * 将物品的数据设置为字符串
     */
    public static ItemStack setString(@Nullable ItemStack item, @NotNull String key, @NotNull Object value) {
        // Null, air and zero-amount items are returned unchanged, so a null item gives null back.
        if (ItemUtils.isEmpty(item)) return item;
        try {
            Object nmsItem = asNMSCopy(item);
            Object itemTag = getItemTag(nmsItem);
            // The value is stored through toString, so Integer 5 becomes "5", which getInt parses
            // back later.
            Object strTag = cNBTTagString.newInstance(value.toString());
            xSet.invoke(itemTag, key, strTag);
            xSetTag.invoke(nmsItem, itemTag);
            // Only the meta is copied back, so the passed item is changed in place and the same
            // object is returned; reflection failures leave it untouched.
            item.setItemMeta(asBukkitCopy(nmsItem).getItemMeta());
        } catch (ReflectiveOperationException ignored) {
        }
        return item;
    }

    /**
     * 将物品的数据设置为字符串列表
     */
    public static ItemStack setStringList(ItemStack item, String key, @NotNull List<String> list) {
        // Has no empty-item check and throws RuntimeException on reflection failure, unlike
        // setString.
        try {
            Object nmsItem = asNMSCopy(item);
            Object itemTag = getItemTag(nmsItem);
            Object tagList = zNBTTagList.newInstance();
            for (String str : list)
                xAdd.invoke(tagList, cNBTTagString.newInstance(str));
            xSet.invoke(itemTag, key, tagList);
            xSetTag.invoke(nmsItem, itemTag);
            item.setItemMeta(asBukkitCopy(nmsItem).getItemMeta());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return item;
    }

    /**
     * 将物品的数据设置为字节数组
     */
    public static ItemStack setByteArray(@NotNull ItemStack item, @NotNull String key, byte[] value) {
        try {
            Object nmsItem = asNMSCopy(item);
            Object itemTag = getItemTag(nmsItem);
            // The array is wrapped in an Object[] so it reaches the constructor as its single
            // argument.
            Object byteArrayTag = cNBTTagByteArray.newInstance(new Object[]{value});
            xSet.invoke(itemTag, key, byteArrayTag);
            xSetTag.invoke(nmsItem, itemTag);
            item.setItemMeta(asBukkitCopy(nmsItem).getItemMeta());
        } catch (ReflectiveOperationException ignored) {
        }
        return item;
    }

    /**
     * 从物品中获取自定义信息-字节数组
     */
    @Nullable
    public static byte[] getByteArray(@NotNull ItemStack item, @NotNull String key) {
        try {
            Object nmsItem = asNMSCopy(item);
            Object itemTag = getItemTag(nmsItem);
            // A missing key returns null rather than whatever the compound getter would give for
            // an absent key.
            if (!(boolean) xHasKey.invoke(itemTag, key)) return null;
            return (byte[]) xGetByteArray.invoke(itemTag, key);
        } catch (ReflectiveOperationException ignored) {
        }
        return null;
    }

    /**
     * 从物品中获取自定义信息
     */
    @Nullable
    public static String getString(@NotNull ItemStack item, @NotNull String key) {
        try {
            Object nmsItem = asNMSCopy(item);
            Object itemTag = getItemTag(nmsItem);
            // Null for a missing key, so callers can tell absence from a stored value.
            if (!(boolean) xHasKey.invoke(itemTag, key)) return null;
            return (String) xGetString.invoke(itemTag, key);
        } catch (ReflectiveOperationException ignored) {
        }
        return null;
    }

    /**
     * 从物品中获取字符串列表-字符串
     */
    @NotNull
    public static List<String> getStringList(ItemStack item, String key) {
        List<String> list = new ArrayList<>();
        try {
            Object nmsItem = asNMSCopy(item);
            Object itemTag = getItemTag(nmsItem);
            // A missing key reads as an empty list tag, so the result is an empty list rather than
            // null.
            Object tagList = (boolean) xHasKey.invoke(itemTag, key) ? xGet.invoke(itemTag, key) : zNBTTagList.newInstance();
            // A value under the key that is not a list tag, e.g. a string set by setString, is
            // skipped by this class-name check and yields an empty list.
            if (tagList.getClass().toString().endsWith("NBTTagList")) {
                for(int i = 0; i < (int) xSize.invoke(tagList); ++i)
                    list.add((String) xGetListString.invoke(tagList, i));
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    /**
     * 从物品中获取自定义数据-整型
     */
    public static int getInt(@NotNull ItemStack item, @NotNull String key) {
        // getInt, getDouble and getLong all parse the value stored by setString.
        return NumberUtils.toInt(getString(item, key));
    }

    /**
     * 从物品中获取自定义数据-浮点型
     */
    public static double getDouble(@NotNull ItemStack item, @NotNull String key) {
        return NumberUtils.toDouble(getString(item, key));
    }

    /**
     * 从物品中获取自定义数据-长整型
     */
    public static long getLong(@NotNull ItemStack item, @NotNull String key) {
        return NumberUtils.toLong(getString(item, key));
    }

    /**
     * 从物品中移除数据
     */
    public static ItemStack remove(@NotNull ItemStack item, @NotNull String key) {
        try {
            Object nmsItem = asNMSCopy(item);
            Object itemTag = getItemTag(nmsItem);
            // Nothing is written back when the key is absent, so the item's meta is only replaced
            // after an actual removal.
            if ((boolean) xHasKey.invoke(itemTag, key)) {
                xRemove.invoke(itemTag, key);
                xSetTag.invoke(nmsItem, itemTag);
                item.setItemMeta(asBukkitCopy(nmsItem).getItemMeta());
            }
        } catch (ReflectiveOperationException ignored) {
        }
        return item;
    }

    public static int getMinecraftVersion() {
        return minecraftVersion;
    }

    public static String getBukkitVersion() {
        return bukkitVersion;
    }

    public static void setup() {
        // 从Bukkit中-获取当前版本等信息
        bukkitVersion = Bukkit.getServer().getClass().getPackage().getName().substring(23);
        try {
            String[] split = bukkitVersion.split("_");
            // Splitting v1_12_R1 on underscores gives v1, 12 and R1, and the second part, 12, is
            // the minor version.
            minecraftVersion = Integer.parseInt(split[1]);
        } catch (Exception e) {
            // The fallback 13 sends ItemUtils.setDurability down the item-meta path.
            minecraftVersion = 13;
            e.printStackTrace();
        }
        // 尝试获取反射字段(方法)
        PackageVersion version = PackageVersion.runtimeVersion();
        try {
            zCraftItemStack = version.obcClass("inventory.CraftItemStack");
            zNBTTagCompound = version.nmsClass("NBTTagCompound");
            Class<?> zNBTTagString = version.nmsClass("NBTTagString");
            cNBTTagString = zNBTTagString.getConstructor(String.class);
            Class<?> zNBTTagByteArray = version.nmsClass("NBTTagByteArray");
            zNBTTagList = version.nmsClass("NBTTagList");
            cNBTTagByteArray = zNBTTagByteArray.getConstructor(byte[].class);
            Class<?> zNMSItemStack = version.nmsClass("ItemStack");
            // getDeclaredMethod finds only methods declared on that exact class, so each lookup
            // must name the class that declares the method.
            xAsNMSCopy = zCraftItemStack.getDeclaredMethod("asNMSCopy", ItemStack.class);
            xAsBukkitCopy = zCraftItemStack.getDeclaredMethod("asBukkitCopy", zNMSItemStack);
            xGetString = zNBTTagCompound.getDeclaredMethod("getString", String.class);
            xGetByteArray = zNBTTagCompound.getDeclaredMethod("getByteArray", String.class);
            xGetListString = zNBTTagList.getDeclaredMethod("getString", int.class);
            xSize = zNBTTagList.getDeclaredMethod("size");
            xHasKey = zNBTTagCompound.getDeclaredMethod("hasKey", String.class);
            xRemove = zNBTTagCompound.getDeclaredMethod("remove", String.class);
            Class<?> zNBTBase = version.nmsClass("NBTBase");
            xGet = zNBTTagCompound.getDeclaredMethod("get", String.class);
            // set takes the common base type, so both string tags and list tags go through the
            // single xSet handle.
            xSet = zNBTTagCompound.getDeclaredMethod("set", String.class, zNBTBase);
            xAdd = zNBTTagList.getDeclaredMethod("add", zNBTBase);
            xGetTag = zNMSItemStack.getDeclaredMethod("getTag");
            xSetTag = zNMSItemStack.getDeclaredMethod("setTag", zNBTTagCompound);
            xHasTag = zNMSItemStack.getDeclaredMethod("hasTag");
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            // A missing class or method fails the setup here rather than in a later helper call.
            throw new RuntimeException(e);
        }
    }

    private NBTUtils() {
        // Throwing also blocks creating an instance through reflection.
        throw new IllegalStateException("The current class cannot be instantiated.");
    }
}
