/*
 * Turns a percentage argument into a random true or false for scripts.
 */
package pers.floret.gemcraft.script.handler.impl;

import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.script.handler.MethodExecutor;
import pers.floret.gemcraft.script.method.MethodType;
import pers.floret.gemcraft.util.NumberUtils;

/**
 * @Description 方法 概率返回布尔值
 * @Dependence NumberUtils
 */
public class ChanceReturnBoolean implements MethodExecutor {

    private final MethodType type;

    public ChanceReturnBoolean(MethodType type) {
        this.type = type;
    }

    @Override
    public Object run(@NotNull Object... args) {
        if (args.length > 0) {
            double chance = NumberUtils.toDouble(args[0]);
            // Math.random()*100 lies in [0, 100), so 25 is true about a quarter of the time, 100
            // or more is always true, and 0 is true only if the random value is exactly zero.
            return chance >= Math.random() * 100;
        } else {
            throw new RuntimeException("[!] " + type.name() + " 参数不足 运行错误");
        }
    }
}
