/*
 * Casts a skill through MMHelper for a script call, picking the MMHelper overload by argument
 * count.
 */
package pers.floret.gemcraft.script.handler.impl;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.script.handler.MethodExecutor;
import pers.floret.gemcraft.script.method.MethodType;
import pers.floret.gemcraft.util.hooks.MMHelper;

/**
 * @Description 方法 施放怪物技能
 * @Dependence MMHelper
 */
public class CastMythicSkill implements MethodExecutor {

    private final MethodType type;

    public CastMythicSkill(MethodType type) {
        this.type = type;
    }

    @Override
    public Object run(@NotNull Object... args) {
        if (args.length > 1) {
            // Four or more arguments go to MMHelper unchanged, with no player lookup. Two or three
            // use args[0] as an online player name and args[1] as the skill name, and ignore any
            // third argument.
            if (args.length > 3) return MMHelper.castSkill(args);
            Player player = Bukkit.getPlayer(args[0].toString());
            if (player == null) throw new RuntimeException("[!] " + type.name() + " 执行玩家不在线或者不存在");
            String name = args[1].toString();
            return MMHelper.castSkill(player, name);
        } else {
            throw new RuntimeException("[!] " + type.name() + " 参数不足 运行错误");
        }
    }
}
