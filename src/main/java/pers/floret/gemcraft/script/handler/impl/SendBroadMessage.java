/*
 * Broadcasts a colour-translated message to the server, with the message text as the only required
 * argument.
 */
package pers.floret.gemcraft.script.handler.impl;

import org.bukkit.Bukkit;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.script.handler.MethodExecutor;
import pers.floret.gemcraft.script.method.MethodType;
import pers.floret.gemcraft.util.Strings;

public class SendBroadMessage implements MethodExecutor {
    private final MethodType type;

    public SendBroadMessage(MethodType type) {
        this.type = type;
    }

    @Override
    public Object run(@NotNull Object... args) {
        if (args.length > 0) {
            String message = Strings.colors(args[0].toString());
            Bukkit.broadcastMessage(message);
            // Returns null because the broadcast matters only for its side effect. Any extra
            // arguments are ignored.
            return null;
        }
        throw new RuntimeException("[!] " + type.name() + " 参数不足 运行错误");
    }
}
