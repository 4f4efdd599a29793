/*
 * Sends messages to the console or a sender: Strings.replace fills the placeholders, then
 * Strings.colors converts color codes just before sending.
 */
package pers.floret.gemcraft.util;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.manager.ConfigManager;

/**
 * 封装通用的日志操作。
 */
public final class Logger {

    /**
     * 在控制台输出消息。
     *
     * @param message 消息
     * @param replacements 替换字符串
     */
    public static void log(String message, Object... replacements) {
        String msg = Strings.replace(message, replacements);
        Bukkit.getConsoleSender().sendMessage(Strings.colors(msg));
    }

    /**
     * 向指定发送者输出带前缀的消息。
     *
     * @param sender sender.
     * @param message 消息
     * @param replacements 替换字符串
     */
    public static void log(@NotNull CommandSender sender, String message, Object... replacements) {
        String msg = Strings.replace(message, replacements);
        // The filled text goes into the §r{0} §6{1} template after the configured prefix, so the
        // prefix starts from reset formatting and the text shows gold unless it carries its own
        // codes.
        sender.sendMessage(Strings.colors(Strings.replace("§r{0} §6{1}",ConfigManager.getIns().getPrefix(),msg)));
    }

    private Logger() {
        throw new UnsupportedOperationException("the class cannot be instantiated.");
    }

}
