/*
 * Checks that per-player data survives quit, rejoin and a full restart from the same folder: the
 * example trigger's cooldown stamp, and an item left in a GUI input slot. click fires a
 * right-click-air event with a stick in hand and returns the player's messages, which say either
 * that the trigger ran or how long it is still cooling down. Each test starts its own server in a
 * fresh temp directory. The second test writes stamp files by hand before the players join.
 */
package pers.floret.gemcraft.data;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pers.floret.gemcraft.StandIn;

class PlayerDataTest {
    @TempDir
    File dir;
    StandIn s;

    @AfterEach
    void stop() {
        s.stop();
    }

    // Right-clicks the air with a stick, as a server fires it, and returns what the player was told.
    List<String> click(CraftPlayer p) {
        p.getReceivedMessages().clear();
        ItemStack stick = new ItemStack(Material.STICK);
        p.getInventory().setItemInMainHand(stick);
        // There is no clicked block (null) and the face is SELF, as for a click on air.
        s.server.getPluginManager().callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, stick, null, BlockFace.SELF));
        // The list is live; callers read it before the next click clears it.
        return p.getReceivedMessages();
    }

    @Test
    void exampleTriggerCoolsDownAcrossQuitJoinAndRestartAndGuiItemsComeBack() throws Exception {
        s = StandIn.start(dir);
        CraftPlayer p = s.join("Steve");
        assertEquals(List.of("§a你右键点击了空气, 示例触发器已执行!"), click(p));
        // A second click right away is refused with the full 5 seconds left.
        assertEquals(List.of("§c示例触发器冷却中, 还需 §e5 §c秒"), click(p));
        s.server.removePlayer(p);
        // One stamp file per player UUID under data/cooldown. It already exists after the quit.
        File stamps = new File(dir, "plugins/GemCraft/data/cooldown/" + p.getUniqueId() + ".yml");
        assertTrue(Files.readString(stamps.toPath()).contains("example:"));
        p = s.join("Steve");
        assertTrue(click(p).get(0).startsWith("§c示例触发器冷却中"));

        // An item left in the GUI's input slot is saved at shutdown and given back on the next join.
        s.chat(p, "/gemcraft open absorb");
        p.setItemOnCursor(new ItemStack(Material.DIAMOND_SWORD));
        // A left click with the sword on the cursor places it in input slot 10 of the absorb GUI.
        p.click(10, ClickType.LEFT);
        assertEquals(Material.DIAMOND_SWORD, p.getOpenInventory().getTopInventory().getItem(10).getType());
        stamps.delete(); // the shutdown writes the stamps again
        // Stopping with the GUI still open saves the sword. After the restart from the same folder
        // it comes back in slot 0.
        s.stop();
        s = StandIn.start(dir);
        p = s.join("Steve");
        assertEquals(Material.DIAMOND_SWORD, p.getInventory().getItem(0).getType());
        assertTrue(click(p).get(0).startsWith("§c示例触发器冷却中"));
    }

    @Test
    void aLoadedStampCoolsDownOnlyForTheSecondsLeft() throws Exception {
        s = StandIn.start(dir);
        for (String[] stamp : new String[][]{{"Alex", "5000"}, {"Bob", "2000"}}) {
            // Builds the offline-mode UUID for the name, so each file belongs to the player who
            // joins under that name.
            UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + stamp[0]).getBytes(StandardCharsets.UTF_8));
            Path f = dir.toPath().resolve("plugins/GemCraft/data/cooldown/" + id + ".yml");
            Files.createDirectories(f.getParent());
            // Stamps the trigger as used 5000 ms ago for Alex and 2000 ms ago for Bob.
            Files.writeString(f, "triggerCooldown:\n  example: " + (System.currentTimeMillis() - Long.parseLong(stamp[1])) + "\n");
        }
        // With the 5-second cooldown seen above, Alex's 5 s have run out and the trigger runs
        // again.
        assertTrue(click(s.join("Alex")).get(0).contains("示例触发器已执行"));
        // Bob used it 2 s ago, so 5 − 2 leaves 3 seconds.
        assertEquals(List.of("§c示例触发器冷却中, 还需 §e3 §c秒"), click(s.join("Bob")));
    }
}
