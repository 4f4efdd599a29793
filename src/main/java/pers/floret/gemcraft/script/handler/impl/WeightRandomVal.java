/*
 * Script method that picks one value at random by weight; each argument has the form weight:value,
 * and the chosen value comes back as a string.
 */
package pers.floret.gemcraft.script.handler.impl;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.script.handler.MethodExecutor;
import pers.floret.gemcraft.script.method.MethodType;
import pers.floret.gemcraft.util.MathUtils;
import pers.floret.gemcraft.util.NumberUtils;
import pers.floret.gemcraft.util.Strings;

public class WeightRandomVal implements MethodExecutor {
    private final MethodType type;

    public WeightRandomVal(MethodType type) {
        this.type = type;
    }

    @Override
    public Object run(@NotNull Object... args) {
        if (args.length > 0){
            Map<Object, Double> weightMap = new HashMap<>();
            for (Object arg : args) {
                // Only the text between the first and second colon is the value, spaces removed;
                // an argument with no colon throws ArrayIndexOutOfBoundsException.
                String val = Strings.clearSpace(arg.toString().split(":")[1]);
                double weight = NumberUtils.toDouble(arg.toString().split(":")[0]);
                // Values are map keys, so a repeated value keeps only its last weight; ("3:a",
                // "1:b") yields a three times in four.
                weightMap.put(val, weight);
            }
            return MathUtils.weightObj(weightMap).toString();
        }else {
            throw new RuntimeException("[!] " + type.name() + " 参数不足 运行错误");
        }
    }
}
