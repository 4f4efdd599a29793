// Stand-in for DragonCore's eos.moe.dragoncore.api.CoreAPI (key registration), so GemCraft can run without the real plug-in.
package eos.moe.dragoncore.api;

import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentSkipListSet;

public class CoreAPI {
    private static final Set<String> keys = new ConcurrentSkipListSet<>();

    /** Registers a key whose presses the client reports (as KeyPressEvent). */
    public static void registerKey(String key) {
        keys.add(key);
    }

    /** Stand-in extra: the keys registered so far. */
    public static Set<String> getRegisteredKeys() {
        return new TreeSet<>(keys);
    }
}
