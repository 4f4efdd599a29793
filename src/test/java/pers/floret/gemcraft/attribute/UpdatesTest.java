/*
 * Shares one server across all tests, started with the default plug-ins and a config that adds
 * DragonCore slot "ring". It checks which GemCraft sources hold lines after each player action:
 * clicks in the absorb GUI and in the own inventory, interacting, swapping hands, changing the
 * held slot, picking up, dropping, dying, respawning, putting on a helmet from the air, and
 * DragonCore slot changes. filled reads AttributePlus 3's sources as the measure. fresh places
 * socketed items without events, so only the event under test can fill a source.
 */
package pers.floret.gemcraft.attribute;

import static org.junit.jupiter.api.Assertions.*;

import eos.moe.dragoncore.api.SlotAPI;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.serverct.ersha.api.AttributeAPI;

import pers.floret.gemcraft.StandIn;
import pers.floret.gemcraft.util.nms.NBTUtils;

// The start's default plug-ins (AttributePlus 3, DragonCore) with the DragonCore slot "ring".
class UpdatesTest {
    @TempDir
    static File dir;
    static StandIn s;
    static final String MAIN = "hand.MAIN", OFF = "hand.OFF", HEAD = "armor.HELMET", CHEST = "armor.CHESTPLATE",
            LEGS = "armor.LEGGINGS", FEET = "armor.BOOTS", RING = "dragoncore.ring";
    /**
     * ALL leaves out RING, which fresh never fills.
     */
    static final Set<String> ALL = Set.of(MAIN, OFF, HEAD, CHEST, LEGS, FEET);

    @BeforeAll
    static void start() throws Exception {
        File cfg = new File(dir, "plugins/GemCraft/config.yml");
        cfg.getParentFile().mkdirs();
        String text = new String(UpdatesTest.class.getResourceAsStream("/config.yml").readAllBytes(), "UTF-8");
        // If the resource lacks that exact entry, the replace changes nothing and "ring" stays
        // unconfigured.
        Files.writeString(cfg.toPath(), text.replace("dragonCoreSlot: []", "dragonCoreSlot: [ring]"));
        s = StandIn.start(dir);
    }

    @AfterAll
    static void stop() {
        s.stop();
    }

    // Sources GemCraft set for the player that hold lines, without the "GemCraft." prefix.
    static Set<String> filled(CraftPlayer p) {
        Set<String> set = new TreeSet<>();
        AttributeAPI.getAttrData(p).getSources().forEach((k, v) -> {
            // substring(9) drops the 9-character "GemCraft." prefix, so "GemCraft.hand.MAIN" gives
            // "hand.MAIN". Sources whose lines are empty are left out.
            if (!v.isEmpty()) set.add(k.substring(9));
        });
        return set;
    }

    static void fire(Event e) {
        s.server.getPluginManager().callEvent(e);
        // Two ticks give any scheduled updates time to run before the caller asserts.
        s.server.tick(2);
    }

    // A joined player with a socketed weapon put (without an event) in both hands and every armour slot.
    static CraftPlayer fresh(String name) {
        CraftPlayer p = s.join(name);
        ItemStack w = new Socketed(p).weapon;
        // In Bukkit's numbering, 0 is hotbar slot 0 (the held slot), 40 is the off hand, and 36 to
        // 39 are boots, leggings, chestplate and helmet.
        for (int slot : new int[]{0, 40, 36, 37, 38, 39}) p.getInventory().setItem(slot, w.clone());
        return p;
    }

    static void click(CraftPlayer p, int raw, ClickType type, String... more) {
        Set<String> want = filled(p);
        // The expected set is what was filled before plus the named slots, so a click may neither
        // clear nor add anything else.
        want.addAll(List.of(more));
        p.click(raw, type);
        s.server.tick(2);
        assertEquals(want, filled(p), "raw slot " + raw);
    }

    @Test
    void absorbGuiSocketsGemIntoHeldWeapon() {
        CraftPlayer p = s.join("Smith");
        for (String item : new String[]{"测试武器", "example", "gem_dust", "absorb_luck"}) s.console("gemcraft give " + item + " Smith");
        List<String> lines = NBTUtils.getStringList(p.getInventory().getItem(1), "attributes");
        assertFalse(lines.isEmpty());
        s.chat(p, "/gemcraft open absorb");
        // The baseline is taken after opening the GUI, so only the moves and the click on slot 16
        // are counted.
        int n = AttributeAPI.getAttrData(p).getUpdateCount();
        // weapon, gem and luck charm (80% + 20%) from hotbar slots 0, 1, 3 (raw 54+) into slots 10, 12, 14
        for (int[] m : new int[][]{{54, 10}, {55, 12}, {57, 14}}) {
            p.click(m[0], ClickType.LEFT);
            p.click(m[1], ClickType.LEFT);
        }
        s.server.tick(2);
        p.click(16, ClickType.LEFT);
        s.server.tick(2);
        assertNotNull(NBTUtils.getString(p.getOpenInventory().getItem(10), "2_gem"));
        // one update, the absorb's (main hand); clicks in a GemCraft GUI update nothing
        assertEquals(n + 1, AttributeAPI.getAttrData(p).getUpdateCount());
        p.closeInventory(); // gives the weapon back to hotbar slot 0
        s.server.tick(2);
        fire(new PlayerItemHeldEvent(p, 1, 0));
        assertEquals(lines, AttributeAPI.getAttrData(p).getSources().get("GemCraft.hand.MAIN"));
    }

    @Test
    void ownInventoryClicksUpdateTheirSlot() {
        CraftPlayer p = fresh("Clicker");
        // Join creates all seven sources, RING included, even though fresh's items arrived without
        // events.
        assertEquals(Set.of("GemCraft." + MAIN, "GemCraft." + OFF, "GemCraft." + HEAD, "GemCraft." + CHEST,
                "GemCraft." + LEGS, "GemCraft." + FEET, "GemCraft." + RING), AttributeAPI.getAttrData(p).getSources().keySet());
        assertEquals(Set.of(), filled(p));
        // In the player's own view, raws 5 to 8 are helmet to boots, 9 to 35 are storage, 36 to 44
        // the hotbar and 45 the off hand. Clicks on storage slots 9 and 10 change nothing.
        click(p, 9, ClickType.MIDDLE);
        click(p, 10, ClickType.SHIFT_LEFT);
        click(p, 6, ClickType.MIDDLE, CHEST);
        click(p, 45, ClickType.MIDDLE, OFF);
        click(p, 37, ClickType.MIDDLE, MAIN); // hotbar slot 1
        CraftPlayer q = fresh("Shifter");
        q.getInventory().setItem(9, new ItemStack(Material.STONE));
        // Shift-clicking stone out of storage is expected to refresh all six equipment slots.
        click(q, 9, ClickType.SHIFT_LEFT, ALL.toArray(new String[0]));
    }

    @Test
    void interactSwapHeldPickupDropAndRespawn() {
        CraftPlayer p = fresh("Rider");
        var block = p.getWorld().getBlockAt(0, 63, 0);
        fire(new PlayerInteractEvent(p, Action.LEFT_CLICK_BLOCK, new ItemStack(Material.DIAMOND_HELMET), block, BlockFace.UP));
        fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, new ItemStack(Material.DIAMOND_SWORD), block, BlockFace.UP));
        // A left click with a helmet and a right click with a sword equip nothing, so no source
        // fills.
        assertEquals(Set.of(), filled(p));
        fire(new PlayerSwapHandItemsEvent(p, null, null));
        Set<String> want = new TreeSet<>(Set.of(MAIN, OFF));
        assertEquals(want, filled(p));
        for (String armour : new String[]{HEAD, CHEST, LEGS, FEET}) {
            // "armor.HELMET".substring(6) gives "HELMET", so the loop right-clicks with
            // IRON_HELMET, then the chestplate, leggings and boots, and each is expected to fill
            // its own slot.
            Material m = Material.valueOf("IRON_" + armour.substring(6));
            fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, new ItemStack(m), block, BlockFace.UP));
            want.add(armour);
            assertEquals(want, filled(p));
        }

        CraftPlayer q = fresh("Holder");
        // A held-slot change is expected to fill hand.MAIN alone.
        fire(new PlayerItemHeldEvent(q, 1, 0));
        assertEquals(Set.of(MAIN), filled(q));
        q.getInventory().setItem(0, new ItemStack(Material.DIAMOND_SWORD)); // no gems: clears hand.MAIN
        fire(new PlayerItemHeldEvent(q, 1, 0));
        assertEquals(Set.of(), filled(q));
        // The socketed item from p's off hand goes back into slot 0 without an event, and the
        // pickup is expected to refill hand.MAIN.
        q.getInventory().setItem(0, p.getInventory().getItem(40));
        q.pickup(q.getWorld().dropItem(q.getLocation(), new ItemStack(Material.STONE)));
        s.server.tick(2);
        assertEquals(Set.of(MAIN), filled(q));
        q.getInventory().setItem(0, null); // empty: clears hand.MAIN
        fire(new PlayerDropItemEvent(q, q.getWorld().dropItem(q.getLocation(), new ItemStack(Material.STONE))));
        // The drop refreshes every equipment slot: hand.MAIN empties, while the five others still
        // hold socketed items and fill.
        assertEquals(Set.of(OFF, HEAD, CHEST, LEGS, FEET), filled(q));

        q.damage(1000);
        s.server.tick(2);
        // Death leaves no source at all, not even empty ones.
        assertTrue(AttributeAPI.getAttrData(q).getSources().isEmpty());
        // The items go back without events before respawn, so the six filled sources come from the
        // respawn alone.
        for (int slot : new int[]{0, 40, 36, 37, 38, 39}) q.getInventory().setItem(slot, p.getInventory().getItem(40).clone());
        q.respawn();
        s.server.tick(2);
        assertEquals(ALL, filled(q));
    }

    @Test
    void aHelmetPutOnByARightClickInTheAirCountsOnceUnderTheArmour() {
        CraftPlayer p = s.join("Wearer");
        Socketed socketed = new Socketed(p);
        ItemStack helmet = new ItemStack(Material.DIAMOND_HELMET);
        // Copying the weapon's meta carries its gem data onto a diamond helmet.
        helmet.setItemMeta(socketed.weapon.getItemMeta());
        p.getInventory().setItem(0, helmet);
        fire(new PlayerItemHeldEvent(p, 1, 0));
        assertEquals(Set.of(MAIN), filled(p));
        // Fired without a tick, so the inventory move below is in place before any update runs.
        s.server.getPluginManager().callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, helmet, null, BlockFace.SELF));
        // as the server does after the event: the helmet goes from the hand to the head
        p.getInventory().setItem(0, null);
        p.getInventory().setItem(39, helmet);
        s.server.tick(2);
        assertEquals(Set.of(HEAD), filled(p));
        // HEAD's lines equal the gem's exactly and hand.MAIN is empty, so the helmet is counted in
        // one place only.
        assertEquals(socketed.lines, AttributeAPI.getAttrData(p).getSources().get("GemCraft." + HEAD));
    }

    @Test
    void dragonCoreSlotUpdatesFromSlotApi() {
        CraftPlayer p = s.join("Ringer");
        ItemStack w = new Socketed(p).weapon;
        // "other" is not a configured slot, so no source is created for it.
        SlotAPI.setSlotItem(p, "other", w, true);
        s.server.tick(2);
        assertEquals(Set.of(), filled(p));
        assertFalse(AttributeAPI.getAttrData(p).getSources().containsKey("GemCraft.dragoncore.other"));
        SlotAPI.setSlotItem(p, "ring", w, true);
        s.server.tick(2);
        assertEquals(Set.of(RING), filled(p));
        SlotAPI.setSlotItem(p, "ring", null, true);
        s.server.tick(2);
        assertEquals(Set.of(), filled(p));
    }
}
