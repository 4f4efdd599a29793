/*
 * Script method that withdraws money from an online player through VaultHelper; the first argument
 * names the player and the second, converted to a double, is the amount.
 */
package pers.floret.gemcraft.script.handler.impl;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import pers.floret.gemcraft.script.handler.MethodExecutor;
import pers.floret.gemcraft.script.method.MethodType;
import pers.floret.gemcraft.util.NumberUtils;
import pers.floret.gemcraft.util.hooks.VaultHelper;
import pers.floret.gemcraft.util.hooks.hook.HookHelper;

public class TakePlayerVault implements MethodExecutor {
    private final MethodType type;

    public TakePlayerVault(MethodType type) {
        this.type = type;
    }

    @Override
    @SuppressWarnings(value = "all")
    public Object run(Object... args) {
        if (args.length > 1){
            Player player = Bukkit.getPlayer(args[0].toString());
            if (player == null)
                throw new RuntimeException("[!] " + type.name() + " 执行玩家不在线或者不存在");
            double vault = NumberUtils.toDouble(args[1]);
            // With the hook disabled the call takes nothing and still returns null, though the
            // online check above has already run.
            if (HookHelper.vaultHook.isEnable())
                VaultHelper.takeMoney(player, vault);
        }else {
            throw new RuntimeException("[!] " + type.name() + " 参数不足 运行错误");
        }
        return null;
    }
}
