/*
 * Sends a colour-translated chat message to one online player, named by the first argument, with
 * the text as the second.
 */
package pers.floret.gemcraft.script.handler.impl;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.script.handler.MethodExecutor;
import pers.floret.gemcraft.script.method.MethodType;
import pers.floret.gemcraft.util.Strings;

public class SendSingleMessage implements MethodExecutor {

    private final MethodType type;

    public SendSingleMessage(MethodType type) {
        this.type = type;
    }

    @Override
    public Object run(@NotNull Object... args) {
        if (args.length > 1) {
            Player player = Bukkit.getPlayer(args[0].toString());
            // An offline or unknown name is an error rather than a no-op, so the script sees the
            // failure instead of the message silently going nowhere.
            if (player == null) {
                throw new RuntimeException("[!] " + type.name() + " 执行玩家不在线或者不存在");
            }
            String message = Strings.colors(args[1].toString());
            player.sendMessage(message);
            // Null is returned because the call exists only for its side effect.
            return null;
        }
        throw new RuntimeException("[!] " + type.name() + " 参数不足 运行错误");
    }
}
