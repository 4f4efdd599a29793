/*
 * Formats the current local date and time with a pattern given as the first script argument.
 */
package pers.floret.gemcraft.script.handler.impl;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.script.handler.MethodExecutor;
import pers.floret.gemcraft.script.method.MethodType;

public class GetCurrentTime implements MethodExecutor {
    private final MethodType type;

    public GetCurrentTime(MethodType type) {
        this.type = type;
    }

    @Override
    public Object run(@NotNull Object... args) {
        if (args.length > 0) {
            String format = args[0].toString();
            // The pattern uses DateTimeFormatter syntax; for example, HH:mm gives the hour and
            // minute as two digits each. An invalid pattern makes ofPattern throw
            // IllegalArgumentException.
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format);
            LocalDateTime current = LocalDateTime.now();
            return current.format(formatter);
        }
        throw new RuntimeException("[!] " + type.name() + " 参数不足 运行错误");
    }
}
