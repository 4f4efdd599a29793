/*
 * Checks that gem items are rebuilt after their definition changes: in online players' inventories
 * at reload, in any inventory a player opens, and in a DragonCore slot when its owner joins again.
 * Each test starts its own server in a fresh temp directory and stops it afterwards. The instance
 * registers itself as a listener and records, for each GemAttrUpdateEvent, whether it ran on the
 * primary thread. Two extra gems, keep and still, show which items are left alone.
 */
package pers.floret.gemcraft.data;

import static org.junit.jupiter.api.Assertions.*;

import eos.moe.dragoncore.api.SlotAPI;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.StandIn;
import pers.floret.gemcraft.api.event.GemAttrUpdateEvent;

class GemUpdateTest implements Listener {
    /**
     * Not static, so every test gets a fresh directory and server.
     */
    @TempDir
    File dir;
    StandIn s;
    // Whether each GemAttrUpdateEvent was fired on the main thread.
    final List<Boolean> updateOnMain = new ArrayList<>();

    /**
     * Records only the thread, so one entry means one update event.
     */
    @EventHandler
    public void on(GemAttrUpdateEvent e) { updateOnMain.add(Bukkit.isPrimaryThread()); }

    @AfterEach
    void stop() {
        s.stop();
    }

    // Two gems whose item shows a random number: one with auto-update on, one off.
    static String gems(String offName) {
        // random_num makes every generation differ. An item that still equals its saved copy
        // afterwards was therefore not rebuilt.
        return "keep:\n  functions:\n    generate: 'var n = 方法.random_num(0, 1000000);'\n  item:\n    type: PAPER\n    name: 'keep {n}'\n"
                + "  autoUpdate:\n    enable: true\n"
                + "still:\n  functions:\n    generate: 'var n = 方法.random_num(0, 1000000);'\n  item:\n    type: BOOK\n    name: '" + offName + " {n}'\n";
    }

    // The example gem regenerated from the changed definition, with the same level and strength and amount.
    static void assertRegenerated(ItemStack old, ItemStack now) {
        assertEquals(old.getItemMeta().getDisplayName().replace("翠绿", "新翠绿"), now.getItemMeta().getDisplayName());
        assertEquals(old.getItemMeta().getLore().get(2), now.getItemMeta().getLore().get(2));
        assertEquals(old.getAmount(), now.getAmount());
    }

    @Test
    void changedGemsAreRegeneratedAfterReloadOnOpeningAndOnJoinKeepingLockedVariables() throws Exception {
        s = StandIn.start(dir);
        Path gemDir = dir.toPath().resolve("plugins/GemCraft/gem");
        Files.writeString(gemDir.resolve("h6.yml"), gems("off"));
        s.console("gemcraft reload");
        CraftPlayer steve = s.join("Steve"), alex = s.join("Alex");
        // Steve gets two example gems in slot 0, keep in slot 1 and still in slot 2. Alex gets one
        // example gem.
        for (String give : new String[]{"example Steve 2", "keep Steve", "still Steve", "example Alex"}) s.console("gemcraft give " + give);
        // The copies are cloned so that rebuilding in place cannot change the reference items.
        ItemStack gem = steve.getInventory().getItem(0).clone(), keep = steve.getInventory().getItem(1).clone(),
                off = steve.getInventory().getItem(2).clone(), alexGem = alex.getInventory().getItem(0).clone();
        assertEquals(2, gem.getAmount());
        assertTrue(gem.getItemMeta().getLore().get(2).startsWith("§7宝石纯度: §e"));
        Inventory chest = s.server.createInventory(null, 27, "chest");
        chest.setItem(4, gem);
        // Alex's gem moves into the DragonCore slot "h6slot", and Alex leaves, so he is offline
        // during the reload.
        SlotAPI.setSlotItem(alex, "h6slot", alexGem, true);
        s.server.removePlayer(alex);
        // Registered only after the gives, so only events from the reload are recorded.
        Bukkit.getPluginManager().registerEvents(this, GemCraft.getIns());

        Path example = gemDir.resolve("example.yml");
        // The example gem's name changes, and still's name changes from off to off2.
        Files.writeString(example, Files.readString(example).replace("&a翠绿宝石", "&a新翠绿宝石"));
        Files.writeString(gemDir.resolve("h6.yml"), gems("off2"));
        s.console("gemcraft reload");
        assertRegenerated(gem, steve.getInventory().getItem(0));
        // keep has auto-update on but an unchanged definition, and it is left as it was.
        assertEquals(keep, steve.getInventory().getItem(1));
        // still is left as it was even though its definition changed, because it does not enable
        // autoUpdate.
        assertEquals(off, steve.getInventory().getItem(2));
        // The reload rebuilds the online players' items and fires the update on the main thread.
        assertEquals(List.of(true), updateOnMain);

        // The reload does not touch the chest. Its gem is rebuilt only when Steve opens it.
        assertEquals(gem, chest.getItem(4));
        steve.openInventory(chest);
        assertRegenerated(gem, chest.getItem(4));

        // Rejoining rebuilds the gem held in Alex's DragonCore slot.
        alex = s.join("Alex");
        assertRegenerated(alexGem, SlotAPI.getCacheSlotItem(alex, "h6slot"));
    }
}
