/*
 * Formats a number to a given count of decimal places, with the formatting done by MathUtils.
 */
package pers.floret.gemcraft.script.handler.impl;

import java.text.ParseException;

import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.script.handler.MethodExecutor;
import pers.floret.gemcraft.script.method.MethodType;
import pers.floret.gemcraft.util.MathUtils;
import pers.floret.gemcraft.util.NumberUtils;

public class NumFormatDecimal implements MethodExecutor {

    private final MethodType type;

    public NumFormatDecimal(MethodType type) {
        this.type = type;
    }

    @Override
    public Object run(@NotNull Object... args) {
        if (args.length > 1) {
            // Both arguments are converted through NumberUtils, so the value reaches formatDecimal
            // as a double and the place count as an int.
            double num = NumberUtils.toDouble(args[0]);
            int amount = NumberUtils.toInt(args[1]);
            try {
                return MathUtils.formatDecimal(num, amount);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        }
        throw new RuntimeException("[!] " + type.name() + " 参数不足 运行错误");
    }
}
