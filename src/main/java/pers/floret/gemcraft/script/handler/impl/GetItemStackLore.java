/*
 * Returns the lore lines of an item passed directly as the first script argument.
 */
package pers.floret.gemcraft.script.handler.impl;

import org.bukkit.inventory.ItemStack;

import pers.floret.gemcraft.script.handler.MethodExecutor;
import pers.floret.gemcraft.script.method.MethodType;
import pers.floret.gemcraft.util.nms.ItemUtils;

public class GetItemStackLore implements MethodExecutor {

    private final MethodType type;

    public GetItemStackLore(MethodType type) {
        this.type = type;
    }

    @Override
    public Object run(Object... args) {
        if (args.length > 0) {
            // Only a real ItemStack is accepted; a name or any other value fails with a type error
            // naming index 0.
            if (!(args[0] instanceof ItemStack)) {
                throw new RuntimeException("[!] " + this.type.name() + " 参数类型错误 参数索引为 0");
            }
            ItemStack item = (ItemStack) args[0];
            // The item meta comes from ItemUtils, and the result is whatever getLore reports for
            // it, a list of strings.
            return ItemUtils.getItemMeta(item).getLore();
        }
        throw new RuntimeException("[!] " + this.type.name() + " 参数不足 运行错误");
    }
}
