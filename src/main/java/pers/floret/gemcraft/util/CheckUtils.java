/*
 * Matches items against text conditions of the form prefix:text, with name, lore, nbt or mm as the
 * prefix, and several conditions joined by | must all hold. The player methods run that match over
 * the hands or storage slots, consumeItem removes matching stacks, and getDisItem builds display
 * items from mm:name or gem:name specs.
 */
package pers.floret.gemcraft.util;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.util.hooks.MMHelper;
import pers.floret.gemcraft.util.nms.ItemUtils;
import pers.floret.gemcraft.util.nms.NBTUtils;

public class CheckUtils {
    public static ItemStack getDisItem(Player player, String str, int amount){
        // str must be model:name; an unknown model leaves itemStack null, which ends in the
        // exception below.
        String model = str.split(":")[0];
        String name = str.split(":")[1];
        ItemStack itemStack = null;
        switch (model){
            case "mm":
                itemStack = MMHelper.getItemStack(name, amount);
                break;
            case "gem":
                // A comma splits the gem name into two arguments, so gem:a,b and gem:a call
                // different generateGem overloads.
                if (name.contains(",")){
                    itemStack = GemCraft.getIns().getApi().generateGem(player, name.split(",")[0], name.split(",")[1]);
                }else {
                    itemStack = GemCraft.getIns().getApi().generateGem(player, name);
                }
                itemStack.setAmount(amount);
                break;
        }
        if (itemStack == null)
            throw new RuntimeException("[!] 展示物品获取为空，请检查展示物品配置");
        return itemStack;
    }

    public static boolean checkItem(@NotNull ItemStack item1, ItemStack item2){
        return item1.isSimilar(item2);
    }

    public static boolean checkItem(ItemStack item, @NotNull String match){
        // Every part must match, so "name:Ruby|lore:Rare" needs both; a single condition skips the
        // loop.
        String[] s = match.split("\\|");
        if (s.length > 1){
            for (String str : s) {
                if (!check(item, str)) return false;
            }
            return true;
        }
        return check(item, match);
    }

    public static boolean check(ItemStack item, @NotNull String str){
        // Strings.colors runs on the whole condition first, so name and lore text is compared
        // after conversion. Only the text between the first and second colon is used, and an
        // unknown prefix gives false.
        str = Strings.colors(str);
        switch (str.split(":")[0]){
            case "name":
                if (checkName(item, str.split(":")[1]))
                    return true;
                break;
            case "lore":
                if (checkLore(item, str.split(":")[1]))
                    return true;
                break;
            case "nbt":
                if (checkNbt(item, str.split(":")[1]))
                    return true;
                break;
            case "mm":
                if (checkMM(item, str.split(":")[1]))
                    return true;
                break;
        }
        return false;
    }

    public static boolean checkNbt(@NotNull ItemStack item, @NotNull String match) {
        // match is key,value; the NBT string under key must equal value exactly, and a null lookup
        // counts as no match.
        String key = match.split(",")[0];
        String val = match.split(",")[1];
        String str = NBTUtils.getString(item, key);
        return str != null && str.equals(val);
    }

    public static boolean checkMM(@NotNull ItemStack item, @NotNull String match) {
        // A one-item reference stack is enough because isSimilar ignores stack size.
        ItemStack itemStack = MMHelper.getItemStack(match, 1);
        return itemStack.isSimilar(item);
    }

    public static boolean checkLore(@NotNull ItemStack item, @NotNull String match) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return false;
        }
        if (!meta.hasLore()) {
            return false;
        }
        List<String> lore = meta.getLore();
        for (String s : lore) {
            if (s.contains(match)){
                return true;
            }
        }
        return false;
    }

    public static boolean checkName(@NotNull ItemStack item, @NotNull String match) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return false;
        }
        if (!meta.hasDisplayName()) {
            return false;
        }
        String name = meta.getDisplayName();
        // A substring test, so name:Gem also matches a display name such as Red Gem Shard.
        return name.contains(match);
    }

    public static boolean checkMainHand(@NotNull Player player, int amount, String itemMatch) {
        ItemStack mainHand = player.getInventory().getItemInMainHand();
        if (ItemUtils.isEmpty(mainHand)) {
            return false;
        }
        // An empty hand always fails; otherwise this one stack must both match and hold at least
        // amount items.
        return checkItem(mainHand, itemMatch) && mainHand.getAmount() >= amount;
    }

    public static boolean checkOffHand(@NotNull Player player, int amount, String itemMatch) {
        ItemStack offHand = player.getInventory().getItemInOffHand();
        if (ItemUtils.isEmpty(offHand)) {
            return false;
        }
        return checkItem(offHand, itemMatch) && offHand.getAmount() >= amount;
    }

    public static boolean checkItem(@NotNull Player player, int amount, String itemMatch) {
        PlayerInventory playerInventory = player.getInventory();
        int count = 0;
        // 遍历物品
        for (ItemStack item : playerInventory.getStorageContents()) {
            // Amounts are summed over matching stacks in the storage slots, which exclude armor
            // and the off hand: stacks of 3 and 4 give 7, meeting amount 5.
            if (!ItemUtils.isEmpty(item) && checkItem(item, itemMatch)) {
                int itemAmount = item.getAmount();
                count += itemAmount;
            }
        }
        // 检查玩家背包中匹配类型的物品个数是否满足
        if (count < amount) {
            return itemMatch.isEmpty(); // 数量不足时，仅当匹配内容为空才返回真
        } else {
            return true;
        }
    }

    /**
     * Removes stack by stack in storage order: with stacks of 3 and 4 and consumeAmount 5, the
     * first goes whole and 2 come off the second. Without enough matches it removes them all and
     * returns quietly, so checkItem should be called first.
     */
    public static void consumeItem(@NotNull Player player, int consumeAmount, String itemMatch) {
        PlayerInventory playerInventory = player.getInventory();
        int consumedCount = 0;
        // 遍历物品
        for (ItemStack item : playerInventory.getStorageContents()) {
            // 判断物品不是空并且匹配
            if (!ItemUtils.isEmpty(item) && checkItem(item, itemMatch)) {
                int itemAmount = item.getAmount();
                // 如果匹配到最后一个物品，数量满足，那么最后一次最小单位消耗
                if (consumedCount + itemAmount >= consumeAmount) {
                    removeItem(playerInventory, item, consumeAmount - consumedCount);
                    return;
                } else {
                    // 否则删除这个物品
                    consumedCount += itemAmount;
                    removeItem(playerInventory, item, itemAmount);
                }
            }
        }
    }

    private static void removeItem(@NotNull Inventory inventory, @NotNull ItemStack item, int amount) {
        // Cloning keeps item's own amount unchanged; Inventory.removeItem then takes that amount
        // from similar stacks, which need not be the slot item came from.
        ItemStack removeItem = item.clone();
        removeItem.setAmount(amount);
        inventory.removeItem(removeItem);
    }
}
