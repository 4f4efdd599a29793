/*
 * Returns a random double between two bounds given as script arguments.
 */
package pers.floret.gemcraft.script.handler.impl;

import java.util.Random;

import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.script.handler.MethodExecutor;
import pers.floret.gemcraft.script.method.MethodType;
import pers.floret.gemcraft.util.NumberUtils;

public class RandomRangeNum implements MethodExecutor {

    private final MethodType type;
    /**
     * A single Random instance is shared by every instance of this executor.
     */
    private static final Random RANDOM = new Random();

    public RandomRangeNum(MethodType type) {
        this.type = type;
    }

    @Override
    public Object run(@NotNull Object... args) {
        if (args.length > 1) {
            double min = NumberUtils.toDouble(args[0]);
            double max = NumberUtils.toDouble(args[1]);
            // nextDouble lies in [0,1), so the result runs from min up to but not including max;
            // min 5, max 10 and a draw of 0.4 give 7.0. With the bounds swapped the result falls
            // in (max, min].
            return min + (max - min) * RANDOM.nextDouble();
        }
        throw new RuntimeException("[!] " + type.name() + " 参数不足 运行错误");
    }
}
