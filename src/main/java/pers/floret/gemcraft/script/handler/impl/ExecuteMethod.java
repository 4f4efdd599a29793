/*
 * Calls a user-defined script function, looked up by key in the function manager, and passes any
 * extra script arguments to it as bindings.
 */
package pers.floret.gemcraft.script.handler.impl;

import javax.script.Bindings;
import javax.script.SimpleBindings;

import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.script.function.Function;
import pers.floret.gemcraft.script.handler.MethodExecutor;
import pers.floret.gemcraft.script.method.MethodType;

public class ExecuteMethod implements MethodExecutor {
    private final MethodType type;

    public ExecuteMethod(MethodType type) {
        this.type = type;
    }

    @Override
    public Object run(@NotNull Object... args) {
        if (args.length > 0) {
            String funKey = args[0].toString();
            // An unknown key is not an error; the method returns an empty string instead.
            Function fun = GemCraft.getIns().getFunctionManager().getFunctionSettingMap().get(funKey);
            if (fun != null) {
                Bindings varBindings = new SimpleBindings();
                // Argument i, counted from 1, is bound twice: as params_i and under the second,
                // Chinese-named prefix. A call with a key and two values therefore exposes
                // params_1 and params_2.
                for (int i = 1; i < args.length; i++) {
                    varBindings.put("params_" + i, args[i]);
                    varBindings.put("局部参数_" + i, args[i]);
                }
                return fun.run(varBindings);
            }
            return "";
        }
        throw new RuntimeException("[!] " + type.name() + " 参数不足 运行错误");
    }
}
