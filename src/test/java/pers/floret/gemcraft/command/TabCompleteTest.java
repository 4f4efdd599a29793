/*
 * Checks the completions offered for the gemcraft command by calling the registered command's
 * tabComplete as Steve on one shared server. One test reads the subcommand, gem, GUI and function
 * lists right after start. Another adds a non-YAML file to the gui folder and reloads. The third
 * checks hint paths where any typed gem or player name leads to the same hint, and where the word
 * being typed only filters the results.
 */
package pers.floret.gemcraft.command;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

import pers.floret.gemcraft.StandIn;

class TabCompleteTest {
    @TempDir static File dir;
    static StandIn s;
    static CraftPlayer p;

    @BeforeAll static void start() { s = StandIn.start(dir); p = s.join("Steve"); }
    @AfterAll static void stop() { s.stop(); }

    /**
     * args are the words after the label. The last element is the word being typed, and "" means
     * nothing is typed yet.
     */
    static List<String> tab(String... args) { return s.server.getPluginCommand("gemcraft").tabComplete(p, "gemcraft", args); }

    @Test void namesCompleteRightAfterStart() {
        // The eight subcommands come in this fixed order.
        assertEquals(List.of("reload", "give", "get", "open", "save", "forcesave", "fun", "spawn"), tab(""));
        List<String> gems = List.of("example", "gem_dust", "absorb_luck", "upgrade_stone", "upgrade_luck", "测试武器");
        for (String sub : new String[]{"give", "get", "spawn"}) assertTrue(tab(sub, "").containsAll(gems), sub);
        assertTrue(tab("open", "").containsAll(List.of("absorb", "remove", "unlock", "upgrade")));
        // The only function shipped at start is "example".
        assertEquals(List.of("example"), tab("fun", ""));
    }

    @Test void aNonYamlFileInTheGuiFolderIsNoGui() throws Exception {
        // After the reload, open still offers exactly the four GUIs. The list is sorted before
        // comparing, so their order does not matter.
        Files.writeString(new File(dir, "plugins/GemCraft/gui/readme.txt").toPath(), "The GUIs are the .yml files here.");
        s.console("gemcraft reload");
        assertEquals(List.of("absorb", "remove", "unlock", "upgrade"), tab("open", "").stream().sorted().toList());
    }

    @Test void pathRulesWildcardsLastArgumentAndPrefix() {
        // wildcard keys: any typed gem or player maps to the same hint
        assertEquals(List.of("Steve"), tab("give", "example", "")); // no list: server's player names
        assertEquals(List.of("1", "64"), tab("give", "example", "Steve", ""));
        // ruby is no shipped gem but still gets the hint. The hint joins two variables with "<->",
        // the separator that give parses.
        assertEquals(List.of("gemlevel=10<->strength=50"), tab("give", "ruby", "Steve", "1", ""));
        assertEquals(List.of("1", "64"), tab("get", "ruby", ""));
        assertEquals(List.of("gemlevel=10<->strength=50"), tab("get", "ruby", "1", ""));
        assertEquals(List.of("world,0,65,0"), tab("spawn", "ruby", ""));
        assertEquals(List.of("1", "64"), tab("spawn", "ruby", "w", ""));
        assertEquals(List.of("gemlevel=10<->strength=50"), tab("spawn", "ruby", "w", "1", ""));
        assertEquals(List.of("填写一个宝石标识名"), tab("save", ""));
        // the typed last argument filters (lower-cased) and never enters the path
        assertEquals(List.of("forcesave", "fun"), tab("F"));
        // "EX" is lower-cased to "ex" and matches only example.
        assertEquals(List.of("example"), tab("give", "EX"));
        assertEquals(List.of("64"), tab("get", "example", "6"));
        // A prefix that matches no gem gives an empty list.
        assertEquals(List.of(), tab("get", "zz"));
    }
}
