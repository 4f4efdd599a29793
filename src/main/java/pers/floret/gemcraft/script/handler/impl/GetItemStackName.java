/*
 * Returns an item's display name as resolved by the plugin's item translation singleton, for
 * scripts that pass the item itself.
 */
package pers.floret.gemcraft.script.handler.impl;

import org.bukkit.inventory.ItemStack;

import pers.floret.gemcraft.language.ItemTranslate;
import pers.floret.gemcraft.script.handler.MethodExecutor;
import pers.floret.gemcraft.script.method.MethodType;

public class GetItemStackName implements MethodExecutor {

    private final MethodType type;

    public GetItemStackName(MethodType type) {
        this.type = type;
    }

    @Override
    public Object run(Object... args) {
        if (args.length > 0) {
            // The argument must already be an ItemStack; anything else raises a type error for
            // index 0 before any translation is tried.
            if (!(args[0] instanceof ItemStack)) {
                throw new RuntimeException("[!] " + this.type.name() + " 参数类型错误 参数索引为 0");
            }
            ItemStack item = (ItemStack) args[0];
            return ItemTranslate.getIns().getDisplayName(item);
        }
        throw new RuntimeException("[!] " + this.type.name() + " 参数不足 运行错误");
    }
}
