/*
 * Tests containment for scripts: list membership when the first argument is a List, and substring
 * containment otherwise.
 */
package pers.floret.gemcraft.script.handler.impl;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.script.handler.MethodExecutor;
import pers.floret.gemcraft.script.method.MethodType;

/**
 * @Description 方法 含有文本检查
 * @Dependence None
 */
public class ContainsCheckText implements MethodExecutor {

    private final MethodType type;

    public ContainsCheckText(MethodType type) {
        this.type = type;
    }

    @Override
    public Object run(@NotNull Object... args) {
        // Needs two arguments.
        if (args.length > 1) {
            if (args[0] instanceof List) {
                List<String> list = new ArrayList<>();
                // A list holding any element that is not a String is replaced by an empty list, so
                // the result is false; for example [1, "a"] checked for "a" gives false.
                if (((List<?>) args[0]).stream().allMatch(r -> r instanceof String)) {
                    list = (List<String>) args[0];
                }
                return list.contains(args[1].toString());
            } else {
                // Both sides are compared through toString, so a number 12 contains "1".
                return args[0].toString().contains(args[1].toString());
            }
        } else {
            throw new RuntimeException("[!] " + type.name() + " 参数不足 运行错误");
        }
    }
}
