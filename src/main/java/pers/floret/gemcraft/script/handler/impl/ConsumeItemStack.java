/*
 * Takes an amount of a matching item from an online player through CheckUtils; run returns null
 * whenever it does not throw.
 */
package pers.floret.gemcraft.script.handler.impl;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import pers.floret.gemcraft.script.handler.MethodExecutor;
import pers.floret.gemcraft.script.method.MethodType;
import pers.floret.gemcraft.util.CheckUtils;
import pers.floret.gemcraft.util.NumberUtils;

/**
 * @Description 方法 消费物品
 * @Dependence CheckUtils NumberUtils
 */
public class ConsumeItemStack implements MethodExecutor {

    private final MethodType type;

    public ConsumeItemStack(MethodType type) {
        this.type = type;
    }

    @Override
    public Object run(Object... args) {
        // Fewer than three arguments fall through to the throw at the end.
        if (args.length > 2) {
            // A null player argument returns null without error, whereas a name with no online
            // player throws.
            if (args[0] == null) return null;
            Player player = Bukkit.getPlayer(args[0].toString());
            if (player == null) {
                throw new RuntimeException("[!] " + type.name() + " 执行玩家不在线或者不存在");
            }
            String check = args[1].toString();
            int amount = NumberUtils.toInt(args[2]);
            CheckUtils.consumeItem(player, amount, check);
            return null;
        }
        throw new RuntimeException("[!] " + type.name() + " 参数不足 运行错误");
    }
}
