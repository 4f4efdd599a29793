/*
 * Shows a title and subtitle to every online player, with optional fade-in, stay and fade-out
 * times.
 */
package pers.floret.gemcraft.script.handler.impl;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.script.handler.MethodExecutor;
import pers.floret.gemcraft.script.method.MethodType;
import pers.floret.gemcraft.util.NumberUtils;
import pers.floret.gemcraft.util.Strings;

public class SendBroadTitle implements MethodExecutor {
    private final MethodType type;

    public SendBroadTitle(MethodType type) {
        this.type = type;
    }

    @Override
    public Object run(@NotNull Object... args) {
        if (args.length > 1) {
            String title = Strings.colors(args[0].toString());
            String subTitle = Strings.colors(args[1].toString());
            // Custom timings apply only when exactly five arguments are given. With three, four,
            // or six or more arguments the defaults are used, so partly given timings have no
            // effect.
            if (args.length == 5) {
                // The three timing values are tick counts passed unchanged to sendTitle for each
                // player.
                int fadeIn = NumberUtils.toInt(args[2].toString());
                int stay = NumberUtils.toInt(args[3].toString());
                int fadeOut = NumberUtils.toInt(args[4].toString());
                for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                    onlinePlayer.sendTitle(title, subTitle, fadeIn, stay, fadeOut);
                }
            } else {
                for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                    // The default of 20 ticks for each phase means one second of fade-in, one of
                    // display and one of fade-out.
                    onlinePlayer.sendTitle(title, subTitle, 20, 20, 20);
                }
            }
            return null;
        }
        throw new RuntimeException("[!] " + type.name() + " 参数不足 运行错误");
    }
}
