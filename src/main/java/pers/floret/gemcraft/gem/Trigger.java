/*
 * Builds a trigger from a configuration section: a cooldown value plus named script functions. A
 * function counts as returning when its text contains "return" and as void otherwise, and its
 * newlines are removed first.
 */
package pers.floret.gemcraft.gem;

import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;

import org.bukkit.configuration.ConfigurationSection;

import pers.floret.gemcraft.script.function.Function;
import pers.floret.gemcraft.script.function.FunctionType;
import pers.floret.gemcraft.util.Strings;

@Getter
public class Trigger {
    private final long cooldown;
    private final ConcurrentHashMap<String, Function> functionMap;

    public Trigger(ConfigurationSection section) {
        this.cooldown = section.getLong("cooldown");

        this.functionMap = new ConcurrentHashMap<>();
        // The section must contain a functions section. Each of its top-level keys becomes one
        // entry in the function map.
        ConfigurationSection functions = section.getConfigurationSection("functions");
        for (String functionsKey : functions.getKeys(false)) {
            String functionStr = functions.getString(functionsKey, "[]");
            functionStr = Strings.colors(functionStr);
            Function function;
            // TODO: 直接指定type
            if (functionStr.contains("return")) {
                function = new Function(FunctionType.RETURNING, functionsKey, functionStr.replaceAll("\n", ""));
            }else {
                function = new Function(FunctionType.VOID, functionStr.replaceAll("\n", ""));
            }
            this.functionMap.put(functionsKey, function);
        }
    }
}
