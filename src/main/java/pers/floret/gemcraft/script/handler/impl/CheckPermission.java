/*
 * Checks a permission node on an online player for scripts and returns a Boolean.
 */
package pers.floret.gemcraft.script.handler.impl;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import pers.floret.gemcraft.script.handler.MethodExecutor;
import pers.floret.gemcraft.script.method.MethodType;

/**
 * @Description 方法 检查玩家权限
 * @Dependence None
 */
public class CheckPermission implements MethodExecutor {

    private final MethodType type;

    public CheckPermission(MethodType type) {
        this.type = type;
    }

    @Override
    public Object run(Object... args) {
        if (args.length > 1) {
            // Bukkit.getPlayer resolves only online players, so an offline or unknown name throws
            // here instead of returning false.
            Player player = Bukkit.getPlayer(args[0].toString());
            if (player == null) {
                throw new RuntimeException("[!] " + type.name() + " 执行玩家不在线或者不存在");
            }
            String per = args[1].toString();
            return player.hasPermission(per);
        } else {
            throw new RuntimeException("[!] " + type.name() + " 参数不足 运行错误");
        }
    }
}
