/*
 * Script method that prints its first argument, after the configured prefix, to standard output;
 * extra arguments are ignored and an empty call throws.
 */
package pers.floret.gemcraft.script.handler.impl;

import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.manager.ConfigManager;
import pers.floret.gemcraft.script.handler.MethodExecutor;
import pers.floret.gemcraft.script.method.MethodType;

public class SystemOut implements MethodExecutor {
    private final MethodType type;

    public SystemOut(MethodType type) {
        this.type = type;
    }

    @Override
    public Object run(@NotNull Object... args) {
        if (args.length > 0) {
            String val = args[0].toString();
            // This goes to System.out and is not passed through Strings.colors, unlike Logger
            // output.
            System.out.println(ConfigManager.getIns().getPrefix() + val);
        } else {
            throw new RuntimeException("[!] " + type.name() + " 参数不足 运行错误");
        }
        return null;
    }
}
