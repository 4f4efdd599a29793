/*
 * Expands PlaceholderAPI placeholders in a text for an online player, given the player name and
 * the text.
 */
package pers.floret.gemcraft.script.handler.impl;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import pers.floret.gemcraft.script.handler.MethodExecutor;
import pers.floret.gemcraft.script.method.MethodType;
import pers.floret.gemcraft.util.hooks.hook.HookHelper;

public class ParserPlaceholder implements MethodExecutor {

    private final MethodType type;

    public ParserPlaceholder(MethodType type) {
        this.type = type;
    }

    @Override
    public Object run(Object... args) {
        if (args.length > 1) {
            Player player = Bukkit.getPlayer(args[0].toString());
            if (player == null) {
                throw new RuntimeException("[!] " + this.type.name() + " 执行玩家不在线或者不存在");
            }
            String papiStr = args[1].toString();

            // When the PlaceholderAPI hook is not enabled, the method does not return the text
            // unexpanded. It returns an empty string, so callers see blank output rather than raw
            // placeholder tokens.
            if (HookHelper.papiHook.isEnable()) {
                return PlaceholderAPI.setPlaceholders(player, papiStr);
            }

            return "";
        }
        throw new RuntimeException("[!] " + this.type.name() + " 参数不足 运行错误");
    }
}
