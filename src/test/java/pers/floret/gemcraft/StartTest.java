/*
 * Starts GemCraft with StandIn's default plug-ins in a temporary folder and checks the full start.
 * The bundled files are written out, each manager loads its example entries and the expected hooks
 * are on. AttributePlus 3 must be the chosen attribute helper, a joined player must get player
 * data, and that data must be written to disk on shutdown.
 */
package pers.floret.gemcraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pers.floret.gemcraft.util.hooks.attribute.impl.AttributePlusHook_3;
import pers.floret.gemcraft.util.hooks.hook.HookHelper;

class StartTest {
    @TempDir
    File folder;

    @Test
    void enablesWithDefaultsAndSavesPlayerDataOnDisable() {
        StandIn standIn = StandIn.start(folder);
        GemCraft plugin = GemCraft.getIns();
        assertTrue(plugin.isEnabled());
        File data = plugin.getDataFolder();
        for (String path : Arrays.asList("config.yml", "script.yml", "lang/message.yml", "lang/item.yml",
                "gem/example.yml", "gui/absorb.yml", "upgrade/example.yml", "trigger/example.yml", "function/example.yml")) {
            // The path doubles as the failure message, so a missing file is named.
            assertTrue(new File(data, path).isFile(), path);
        }
        assertTrue(plugin.getGemManager().getGems().get("example").isGem());
        assertEquals(4, plugin.getGuiManager().getGuiSettingMap().size());
        assertFalse(plugin.getTriggerManager().getTriggerSettingMap().isEmpty());
        assertNotNull(plugin.getUpgradeManager().getGemUpgrades().get("example"));
        assertNotNull(plugin.getFunctionManager().getFunctionSettingMap().get("example"));
        assertTrue(HookHelper.mythicMobsHook.isEnable() && HookHelper.coreHook.isEnable() && HookHelper.papiHook.isEnable()
                && HookHelper.vaultHook.isEnable() && HookHelper.pointsHook.isEnable());
        // ProtocolLib's hook is expected to be off with the default plug-ins.
        assertFalse(HookHelper.protocolLibHook.isEnable());
        assertTrue(plugin.getAttributeHelper() instanceof AttributePlusHook_3);

        CraftPlayer steve = standIn.join("Steve");
        assertNotNull(plugin.getDataManager().getPlayerDataMap().get(steve.getUniqueId()));
        // "Could not pass event" is what Bukkit logs when a listener throws, so this checks that
        // the join handlers raised nothing.
        assertFalse(standIn.server.getConsoleMessages().stream().anyMatch(m -> m.contains("Could not pass event")));
        standIn.stop();
        // Checked only after stop, because the test expects the cooldown and inventory files to be
        // written when the plugin disables.
        assertTrue(new File(data, "data/cooldown/" + steve.getUniqueId() + ".yml").isFile());
        assertTrue(new File(data, "data/inventory/" + steve.getUniqueId() + ".yml").isFile());
    }
}
