/*
 * Writes a string NBT value under a key on an item and returns whatever NBTUtils.setString
 * produces.
 */
package pers.floret.gemcraft.script.handler.impl;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.script.handler.MethodExecutor;
import pers.floret.gemcraft.script.method.MethodType;
import pers.floret.gemcraft.util.nms.NBTUtils;

public class SetItemStackNBT implements MethodExecutor {
    private final MethodType type;

    public SetItemStackNBT(MethodType type) {
        this.type = type;
    }

    @Override
    public Object run(@NotNull Object... args) {
        if (args.length > 2) {
            // The first argument is cast directly with no instanceof check, so a value that is not
            // an ItemStack ends in a ClassCastException rather than a message naming the index.
            ItemStack item = (ItemStack) args[0];
            String nbtKey = args[1].toString();
            String nbtVal = args[2].toString();
            return NBTUtils.setString(item, nbtKey, nbtVal);
        }
        throw new RuntimeException("[!] " + type.name() + " 参数不足 运行错误");
    }
}
