/*
 * Script method that takes points from an online player: the first argument names the player, the
 * second is the amount, and the deduction goes through PointsHelper only while the points hook is
 * enabled.
 */
package pers.floret.gemcraft.script.handler.impl;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.script.handler.MethodExecutor;
import pers.floret.gemcraft.script.method.MethodType;
import pers.floret.gemcraft.util.NumberUtils;
import pers.floret.gemcraft.util.hooks.PointsHelper;
import pers.floret.gemcraft.util.hooks.hook.HookHelper;

public class TakePlayerPoints implements MethodExecutor {
    private final MethodType type;

    public TakePlayerPoints(MethodType type) {
        this.type = type;
    }

    @Override
    public Object run(@NotNull Object... args) {
        if (args.length > 1){
            // Bukkit.getPlayer finds online players only, so an offline name throws here even when
            // the points hook is disabled.
            Player player = Bukkit.getPlayer(args[0].toString());
            if (player == null)
                throw new RuntimeException("[!] " + type.name() + " 执行玩家不在线或者不存在");
            int points = NumberUtils.toInt(args[1]);
            if (HookHelper.pointsHook.isEnable())
                PointsHelper.takePoints(player, points);
        }else {
            throw new RuntimeException("[!] " + type.name() + " 参数不足 运行错误");
        }
        return null;
    }
}
