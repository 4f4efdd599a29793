// Stand-in for MythicMobs 4.x's io.lumine.xikage.mythicmobs.skills.variables.VariableRegistry (named variables of one scope), so GemCraft can run without the real plug-in.
package io.lumine.xikage.mythicmobs.skills.variables;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VariableRegistry {
    private final Map<String, String> variables = new ConcurrentHashMap<>();

    public void putString(String key, String value) {
        variables.put(key, value);
    }

    /** The value as text, or null when the variable is not set. */
    public String getString(String key) {
        return variables.get(key);
    }

    public boolean has(String key) {
        return variables.containsKey(key);
    }
}
