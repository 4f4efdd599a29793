/*
 * Reports whether an online player holds an item that matches a check string, in the given amount,
 * at a chosen place. The check itself is passed to the CheckUtils method for that place.
 */
package pers.floret.gemcraft.script.handler.impl;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import pers.floret.gemcraft.script.handler.MethodExecutor;
import pers.floret.gemcraft.script.method.MethodType;
import pers.floret.gemcraft.util.CheckUtils;
import pers.floret.gemcraft.util.NumberUtils;

/**
 * @Description 方法 检查物品堆
 * @Dependence CheckUtils NumberUtils
 */
public class CheckItemStack implements MethodExecutor {

    private final MethodType type;

    public CheckItemStack(MethodType type) {
        this.type = type;
    }

    @Override
    public Object run(Object... args) {
        if (args.length > 3) {
            boolean hasItem = false;
            Player player = Bukkit.getPlayer(args[0].toString());
            if (player == null) {
                throw new RuntimeException("[!] " + this.type.name() + " 执行玩家不在线或者不存在");
            }
            String check = args[1].toString();
            int amount = NumberUtils.toInt(args[2]);
            // This local variable shadows the type field, which is why the error messages use
            // this.type.
            String type = args[3].toString();
            // A place other than the three cases matches nothing, so hasItem stays false and false
            // is returned.
            switch (type) {
                case "inventory":
                    hasItem = CheckUtils.checkItem(player, amount, check);
                    break;
                case "main_hand":
                    hasItem = CheckUtils.checkMainHand(player, amount, check);
                    break;
                case "off_hand":
                    hasItem = CheckUtils.checkOffHand(player, amount, check);
                    break;
            }
            return hasItem;
        } else {
            throw new RuntimeException("[!] " + this.type.name() + " 参数不足 运行错误");
        }
    }
}
