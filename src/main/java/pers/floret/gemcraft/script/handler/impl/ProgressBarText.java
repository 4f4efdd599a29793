/*
 * Builds a coloured text progress bar from four arguments: a filled segment string, an empty
 * segment string, the current progress and the total number of segments.
 */
package pers.floret.gemcraft.script.handler.impl;

import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.script.handler.MethodExecutor;
import pers.floret.gemcraft.script.method.MethodType;
import pers.floret.gemcraft.util.NumberUtils;
import pers.floret.gemcraft.util.Strings;

public class ProgressBarText implements MethodExecutor {

    private final MethodType type;

    public ProgressBarText(MethodType type) {
        this.type = type;
    }

    @Override
    public Object run(@NotNull Object... args) {
        if (args.length > 3) {
            String high = args[0].toString();
            String dim = args[1].toString();
            double count = NumberUtils.toDouble(args[2]);
            int max = NumberUtils.toInt(args[3]);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < max; i++) {
                // The int index is compared with a double count, so every position below count is
                // filled and a fractional count rounds up. For example, count 2.5 with max 5 fills
                // indices 0, 1 and 2, giving three filled and two empty segments.
                if (i < count) {
                    sb.append(high);
                } else {
                    sb.append(dim);
                }
            }
            // Colour translation runs once, after joining, so the segment strings may carry colour
            // codes.
            return Strings.colors(sb.toString());
        }
        throw new RuntimeException("[!] " + this.type.name() + " 参数不足 运行错误");
    }
}
