/*
 * Reads a string NBT value from an item, given the item and the key.
 */
package pers.floret.gemcraft.script.handler.impl;

import org.bukkit.inventory.ItemStack;

import pers.floret.gemcraft.script.handler.MethodExecutor;
import pers.floret.gemcraft.script.method.MethodType;
import pers.floret.gemcraft.util.nms.NBTUtils;

public class GetItemStackNBT implements MethodExecutor {

    private final MethodType type;

    public GetItemStackNBT(MethodType type) {
        this.type = type;
    }

    @Override
    public Object run(Object... args) {
        // Two arguments are required, but only the item is type-checked. The key goes through
        // toString, so any value can name it.
        if (args.length > 1) {
            if (!(args[0] instanceof ItemStack)) {
                throw new RuntimeException("[!] " + this.type.name() + " 参数类型错误 参数索引为 0");
            }
            ItemStack item = (ItemStack) args[0];
            String nbtKey = args[1].toString();
            return NBTUtils.getString(item, nbtKey);
        }
        throw new RuntimeException("[!] " + this.type.name() + " 参数不足 运行错误");
    }
}
