/*
 * Hands out items from the SXAttribute item library by reflection, falling back to a paper item
 * that names the problem. setup builds that fallback, then, if the hook is enabled, resolves the
 * API instance and its getItem method, choosing the API class by version. getItemStack clones the
 * fallback, so it needs setup to have run first.
 */
package pers.floret.gemcraft.util.hooks;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.util.hooks.hook.HookHelper;

public class SXHelper {
    /**
     * Receiver for xGetItemStack, obtained from the static getApi; null when the hook is disabled.
     */
    private static Object sxApi;
    private static Method xGetItemStack;

    /**
     * Built once in setup and cloned on every call, so callers never share it.
     */
    private static ItemStack defaultItem;

    public SXHelper() {
    }

    public static void setup() {
        try {
            // Built before the hook check, so the fallback exists even when SXAttribute is off.
            defaultItem = new ItemStack(Material.PAPER);
            ItemMeta meta = defaultItem.getItemMeta();
            meta.setDisplayName("§f☨ 插件防报错 §f☨");
            List<String> lores = new ArrayList<>(Arrays.asList("§8✞§8§m―――――――――――――――――――§7『§e描述信息§7』§8§m―――――――――――――――――――§8✞",
                    "", "   §3◾ §f防报错物品-用来防止插件报错",
                    "   §3◾ §f当你拿到这个物品的时候就证明",
                    "   §3◾ §f你的§6SX物品库§f里没有这个物品",
                    "   §3◾ §f请修改你的配置物品", "",
                    "§8✞§8§m―――――――――――――――――――§7『§e描述信息§7』§8§m―――――――――――――――――――§8✞"));
            meta.setLore(lores);
            defaultItem.setItemMeta(meta);
            if (HookHelper.sxAttributeHook.isEnable()) {
                double versionInto10 = HookHelper.sxAttributeHook.getVersionInto10();
                Class<?> zSXAttribute = Class.forName("github.saukiya.sxattribute.SXAttribute");
                // 获取getApi方法
                Method xGetApi = zSXAttribute.getDeclaredMethod("getApi");
                // 获取API实例
                sxApi = xGetApi.invoke(null);
                Class<?> zSXAPI;
                // A version value above 30.0 selects SXAPI, otherwise SXAttributeAPI; both are
                // expected to declare getItem(String, Player).
                if (versionInto10 > 30.0) {
                    zSXAPI = Class.forName("github.saukiya.sxattribute.api.SXAPI");
                } else {
                    zSXAPI = Class.forName("github.saukiya.sxattribute.api.SXAttributeAPI");
                }
                // itemStack getter
                xGetItemStack = zSXAPI.getDeclaredMethod("getItem", String.class, Player.class);

            }

        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            // Any reflection failure aborts setup with an unchecked exception, after the fallback
            // item is already set.
            throw new RuntimeException(e);
        }
    }

    @NotNull
    public static ItemStack getItemStack(Player player, String itemName, int amount) {
        // A copy of the fallback, so setAmount below changes no stack returned earlier.
        ItemStack item = defaultItem.clone();
        // With the hook disabled, the fallback is returned without any reflective call.
        if (HookHelper.sxAttributeHook.isEnable()) {
            try {
                Object instance = xGetItemStack.invoke(sxApi, itemName, player);
                // A null result, meaning no such item in the library, keeps the fallback copy.
                if (instance != null) {
                    item = (ItemStack) instance;
                }
            } catch (InvocationTargetException | IllegalAccessException e) {
                // Invocation failures are printed and the fallback is returned instead.
                e.printStackTrace();
            }
        }
        // The amount is applied to whichever stack is returned, including one from SXAttribute.
        item.setAmount(amount);
        return item;
    }
}
