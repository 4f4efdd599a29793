/*
 * Rounds a script value to the nearest whole number and returns it as a long.
 */
package pers.floret.gemcraft.script.handler.impl;

import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.script.handler.MethodExecutor;
import pers.floret.gemcraft.script.method.MethodType;
import pers.floret.gemcraft.util.NumberUtils;

public class RoundNumber implements MethodExecutor {

    private final MethodType type;

    public RoundNumber(MethodType type) {
        this.type = type;
    }

    @Override
    public Object run(@NotNull Object... args) {
        if (args.length > 0) {
            double num = NumberUtils.toDouble(args[0]);
            // Math.round on a double rounds halves upward, so 2.5 gives 3 and -2.5 gives -2.
            return Math.round(num);
        }
        throw new RuntimeException("[!] " + type.name() + " 参数不足 运行错误");
    }
}
