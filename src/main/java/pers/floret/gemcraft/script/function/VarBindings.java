/*
 * Bindings for a script run, filled from one key and value, from a map, or from alternating key
 * and value arguments.
 */
package pers.floret.gemcraft.script.function;

import java.util.Map;

import javax.script.SimpleBindings;

/**
 * @Description 脚本函数绑定记录
 * @Dependence SimpleBindings
 */
public class VarBindings extends SimpleBindings {

    public VarBindings(String key, Object val) {
        put(key, val);
    }

    public VarBindings(Map<String, Object> vars) {
        putAll(vars);
    }

    public VarBindings(Object... vars) {
        for (int i = 0; i < vars.length; i++) {
            String key = vars[i].toString();
            // The pre-increment reads the value at the next index, so keys sit at even positions;
            // an odd number of arguments makes this read throw ArrayIndexOutOfBoundsException.
            Object val = vars[++i];
            put(key, val);
        }
    }
}
