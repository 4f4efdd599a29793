/*
 * Runs a command for an online player in one of three ways, chosen by an identity code: typed as
 * the player, typed as the player with operator status granted briefly, or dispatched from the
 * console through the scheduler. The arguments are the player name, the command text and the
 * identity code, in that order.
 */
package pers.floret.gemcraft.script.handler.impl;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.script.handler.MethodExecutor;
import pers.floret.gemcraft.script.method.MethodType;
import pers.floret.gemcraft.util.NumberUtils;
import pers.floret.gemcraft.util.Scheduler;

public class ExecuteCommand implements MethodExecutor {

    private final MethodType type;

    public ExecuteCommand(MethodType type) {
        this.type = type;
    }

    @Override
    public Object run(@NotNull Object... args) {
        if (args.length > 2) {
            Player player = Bukkit.getPlayer(args[0].toString());
            if (player == null) {
                throw new RuntimeException("[!] " + this.type.name() + " 执行玩家不在线或者不存在");
            }
            String cmd = args[1].toString();
            int identity = NumberUtils.toInt(args[2]);
            // Identity values other than 1, 2 or 3 match no case, so no command runs and the
            // method still returns null.
            switch (identity) {
                case 1 -> player.chat("/" + cmd);
                case 2 -> {
                    // The player's earlier operator flag is saved so the finally block can restore
                    // it whether chat succeeds or throws. Without this the player would keep
                    // operator status after the command.
                    boolean isOp = player.isOp();
                    try {
                        player.setOp(true);
                        player.chat("/" + cmd.trim());
                    } catch (Throwable throwable) {
                        Bukkit.getLogger().warning("执行OP命令出现了异常: " + cmd);
                        throwable.printStackTrace();
                    } finally {
                        player.setOp(isOp);
                    }
                }
                // The console path needs no leading slash, because dispatchCommand takes the bare
                // command text.
                case 3 -> Scheduler.runTask(() -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd));
            }
            return null;
        }
        throw new RuntimeException("[!] " + this.type.name() + " 参数不足 运行错误");
    }
}
