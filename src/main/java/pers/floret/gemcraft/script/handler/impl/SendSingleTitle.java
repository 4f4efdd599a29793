/*
 * Shows a title and subtitle to a single online player named by the first argument, optionally
 * with custom fade-in, stay and fade-out ticks.
 */
package pers.floret.gemcraft.script.handler.impl;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.script.handler.MethodExecutor;
import pers.floret.gemcraft.script.method.MethodType;
import pers.floret.gemcraft.util.NumberUtils;
import pers.floret.gemcraft.util.Strings;

public class SendSingleTitle implements MethodExecutor {

    private final MethodType type;

    public SendSingleTitle(MethodType type) {
        this.type = type;
    }

    @Override
    public Object run(@NotNull Object... args) {
        if (args.length > 2) {
            Player player = Bukkit.getPlayer(args[0].toString());
            if (player == null) {
                throw new RuntimeException("[!] " + type.name() + " 执行玩家不在线或者不存在");
            }
            String title = Strings.colors(args[1].toString());
            String subTitle = Strings.colors(args[2].toString());
            // Custom timings need exactly six arguments: the player, the two texts and three tick
            // counts. Any other count of three or more uses the defaults, and extra values are
            // ignored.
            if (args.length == 6) {
                int fadeIn = NumberUtils.toInt(args[3].toString());
                int stay = NumberUtils.toInt(args[4].toString());
                int fadeOut = NumberUtils.toInt(args[5].toString());
                player.sendTitle(title, subTitle, fadeIn, stay, fadeOut);
            } else {
                // The default of 20 ticks for each phase is one second apiece, the same as in the
                // broadcast variant.
                player.sendTitle(title, subTitle, 20, 20, 20);
            }
            return null;
        }
        throw new RuntimeException("[!] " + type.name() + " 参数不足 运行错误");
    }
}
