/*
 * Starts a server through ScriptMethodsTest.start with "AttributePlus:3.3.1" and joins Steve. It
 * checks that no marketplace placeholder is registered and that the script bare, run as Steve,
 * first fails because Arrays is not defined, then returns ",STONE,2,2".
 */
package pers.floret.gemcraft.script;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import me.clip.placeholderapi.PlaceholderAPI;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pers.floret.gemcraft.StandIn;
import pers.floret.gemcraft.script.function.VarBindings;

class ScriptWithoutPluginsTest {
    @TempDir
    File dir;

    @Test
    void fallbacksAndToolsBoundLater() throws Exception {
        StandIn s = ScriptMethodsTest.start(dir, "AttributePlus:3.3.1");
        try {
            s.join("Steve");
            assertFalse(PlaceholderAPI.isRegistered("marketplace"));
            RuntimeException e = assertThrows(RuntimeException.class, () -> ScriptMethodsTest.run("bare", new VarBindings("sender", "Steve")));
            assertTrue(e.getMessage().contains("\"Arrays\" is not defined"), e::getMessage);
            // The same call succeeds only after 100 server ticks, so Arrays is bound on a later
            // tick and not during start-up.
            s.server.tick(100);
            assertEquals(",STONE,2,2", ScriptMethodsTest.run("bare", new VarBindings("sender", "Steve")));
        } finally {
            s.stop();
        }
    }
}
