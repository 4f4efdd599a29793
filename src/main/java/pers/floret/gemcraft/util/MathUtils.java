/*
 * Numeric helpers for decimal rounding, percentage rolls and weighted random choice, with one
 * shared Random behind the weighted pick.
 */
package pers.floret.gemcraft.util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.jetbrains.annotations.NotNull;

public class MathUtils {
    private static final Random RANDOM = new Random();

    public static Number formatDecimal(double number, int n) throws ParseException {
        // 构造保留 n 位小数的格式字符串
        StringBuilder patternBuilder = new StringBuilder("#");
        // n = 2 builds #.00, so 3.14159 becomes 3.14, while n <= 0 leaves # and rounds to a whole
        // number. Rounding is half-even, and parse returns a Long for whole results, such as 2
        // from 2.00.
        if (n > 0) {
            patternBuilder.append(".");
            for (int i = 0; i < n; i++) {
                patternBuilder.append("0");
            }
        }
        DecimalFormat decimalFormat = new DecimalFormat(patternBuilder.toString());
        // 格式化数值并返回
        String formattedString = decimalFormat.format(number);
        return decimalFormat.parse(formattedString);
    }

    public static boolean chance(Double chance){
        // chance is a percentage: Math.random() * 100 lies in [0, 100), so 25 succeeds about one
        // time in four and 100 or more always does.
        return chance >= Math.random() * 100.0;
    }

    public static Object weightObj(@NotNull Map<Object, Double> weightMap){
        // 计算权重总和
        double totalWeight = weightMap.values().stream().mapToDouble(Double::doubleValue).sum();
        // 计算每个对象对应的比例
        Map<Object, Double> stringRatioMap = new HashMap<>();
        // Each weight becomes its share of the total, so weights 3 and 1 give 0.75 and 0.25; an
        // empty map skips both loops and returns the string "null".
        for (Map.Entry<Object, Double> entry : weightMap.entrySet()) {
            Object obj = entry.getKey();
            double weight = entry.getValue();
            double ratio = weight / totalWeight;
            stringRatioMap.put(obj, ratio);
        }
        // 生成随机数
        double randomNum = RANDOM.nextDouble();
        // 寻找随机数落在哪个区间
        double sumRatio = 0.0;
        // When rounding leaves the summed ratios just below 1, the last key is taken
        Object obj = "null";
        for (Map.Entry<Object, Double> entry : stringRatioMap.entrySet()) {
            obj = entry.getKey();
            double ratio = entry.getValue();
            sumRatio += ratio;
            if (randomNum < sumRatio) {
                return obj;
            }
        }
        return obj;
    }
}
