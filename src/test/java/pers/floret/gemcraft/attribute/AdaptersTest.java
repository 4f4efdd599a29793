/*
 * Checks each attribute adapter against its own plugin version with one shared scenario. GemCraft
 * must pick the expected adapter class, and holding a socketed weapon must put the gem's lines
 * under source "GemCraft.hand.MAIN". setEntityAttribute must put them on a mob under "GemCraft",
 * and death, then quit, must leave the player with nothing. Each test passes a reader, which turns
 * the plugin's data for an entity into a map, and an expecter, which builds the map the plugin
 * should then hold. The last test checks which adapter wins among several plugins and that having
 * none stays quiet.
 */
package pers.floret.gemcraft.attribute;

import static org.junit.jupiter.api.Assertions.*;

import github.saukiya.sxattribute.SXAttribute;
import github.saukiya.sxattribute.data.attribute.SXAttributeData;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.StandIn;
import pers.floret.gemcraft.util.hooks.attribute.AttributeHelper;
import pers.floret.gemcraft.util.hooks.attribute.impl.*;

class AdaptersTest {
    @TempDir
    File dir;
    StandIn s;

    @AfterEach
    void stop() {
        // s stays null if start threw, so there is nothing to stop.
        if (s != null) s.stop();
    }

    // Non-empty sources only: join sets every slot's source, empty slots with no lines.
    static Map<String, ?> lines(Map<String, List<String>> sources) {
        // The copy keeps removeIf away from the plugin's own map. Map equality ignores order, so
        // the LinkedHashMap order does not matter.
        Map<String, List<String>> m = new LinkedHashMap<>(sources);
        m.values().removeIf(List::isEmpty);
        return m;
    }

    static Map<String, ?> sourced(String source, List<String> lines) {
        // The AttributePlus and AttributeSystem readers key lines by source, so one source gives a
        // one-entry map.
        return Map.of(source, lines);
    }

    static Function<LivingEntity, Map<String, ?>> sx(Class<?> c) {
        // SX-Attribute data is fetched per adapter class and UUID. Missing data reads as an empty
        // map, which is what the death and quit checks compare against.
        return e -> Optional.ofNullable(SXAttribute.getApi().getEntityAPIData(c, e.getUniqueId()))
                .map(SXAttributeData::getValues).orElse(Map.of());
    }

    static Map<String, ?> sxValues(String source, List<String> lines) {
        // The source is ignored because SX data is found by adapter class. The expectation is the
        // values SX itself computes from the lines.
        return SXAttribute.getApi().loadListData(lines).getValues();
    }

    // Starts only that plug-in; a socketed weapon in hand gives its gem lines under hand.MAIN, a mob gets
    // them from setEntityAttribute, and death, then quit, take everything GemCraft gave.
    private void adapter(String plugin, Class<?> type, Function<LivingEntity, Map<String, ?>> read,
                         BiFunction<String, List<String>, Map<String, ?>> expect) {
        s = StandIn.start(dir, plugin);
        AttributeHelper ah = GemCraft.getIns().getAttributeHelper();
        assertEquals(type, ah.getClass());
        CraftPlayer p = s.join(type.getSimpleName());
        Socketed w = new Socketed(p);
        // Without this check, empty lines would make every later equality pass trivially.
        assertFalse(w.lines.isEmpty() || expect.apply("", w.lines).isEmpty()); // the gem's lines hold attributes
        Runnable hold = () -> {
            p.getInventory().setItem(0, w.weapon.clone());
            // Moving the held slot from 1 to 0 is the event that makes GemCraft read the main
            // hand.
            s.server.getPluginManager().callEvent(new PlayerItemHeldEvent(p, 1, 0));
            s.server.tick(2);
            assertEquals(expect.apply("GemCraft.hand.MAIN", w.lines), read.apply(p));
        };
        hold.run();
        LivingEntity mob = (LivingEntity) p.getWorld().spawnEntity(p.getLocation(), EntityType.ZOMBIE);
        ah.setEntityAttribute(mob, w.lines);
        assertEquals(expect.apply("GemCraft", w.lines), read.apply(mob));
        // A damage of 1000 kills the player, after which no GemCraft data may remain.
        p.damage(1000);
        s.server.tick(2);
        assertEquals(Map.of(), read.apply(p));
        p.respawn();
        s.server.tick(2);
        // Holding again after respawn shows the adapter still writes, so the quit below has
        // something to take away.
        hold.run();
        s.server.removePlayer(p);
        s.server.tick(2);
        assertEquals(Map.of(), read.apply(p));
    }

    @Test
    void attributePlus3() {
        adapter("AttributePlus:3.3.1", AttributePlusHook_3.class,
                e -> lines(org.serverct.ersha.api.AttributeAPI.getAttrData(e).getSources()), AdaptersTest::sourced);
    }

    @Test
    void attributePlus2() {
        adapter("AttributePlus:2.3.5", AttributePlusHook_2.class,
                e -> lines(org.serverct.ersha.jd.AttributeAPI.getAttrData(e).getSources()), AdaptersTest::sourced);
    }

    @Test
    void attributeSystem2() {
        adapter("AttributeSystem:2.1.0", AttributeSystem_2.class,
                e -> lines(com.skillw.attsystem.api.AttrAPI.getAttributes(e)), AdaptersTest::sourced);
    }

    @Test
    void sxAttribute3() {
        adapter("SX-Attribute:3.6.2", SXAttributeHook_3_6.class, sx(SXAttributeHook_3_6.class), AdaptersTest::sxValues);
    }

    @Test
    void sxAttribute2() {
        adapter("SX-Attribute:2.0.1", SXAttributeHook_2_0_1.class, sx(SXAttributeHook_2_0_1.class), AdaptersTest::sxValues);
    }

    // AttributePlus before SX-Attribute before AttributeSystem; with none, updates, death and quit pass quietly.
    @Test
    void choiceByPriorityAndNone() {
        // The plug-ins are listed opposite to the expected priority, so the assertion checks
        // priority rather than list order.
        s = StandIn.start(new File(dir, "a"), "AttributeSystem:2.1.0", "SX-Attribute:3.6.2", "AttributePlus:2.3.5");
        assertEquals(AttributePlusHook_2.class, GemCraft.getIns().getAttributeHelper().getClass());
        s.stop();
        s = StandIn.start(new File(dir, "b"), "AttributeSystem:2.1.0", "SX-Attribute:2.0.1");
        assertEquals(SXAttributeHook_2_0_1.class, GemCraft.getIns().getAttributeHelper().getClass());
        s.stop();
        s = StandIn.start(new File(dir, "c"), "DragonCore:2.6.0");
        // With no attribute plug-in the helper is null. The steps below run every update path and
        // expect no warning or error in the console.
        assertNull(GemCraft.getIns().getAttributeHelper());
        CraftPlayer p = s.join("Nobody");
        p.getInventory().setItem(0, new Socketed(p).weapon);
        s.server.getPluginManager().callEvent(new PlayerItemHeldEvent(p, 1, 0));
        s.server.tick(2);
        p.damage(1000);
        p.respawn();
        s.server.removePlayer(p);
        s.server.tick(2);
        assertTrue(s.server.getConsoleMessages().stream().noneMatch(m -> m.contains("[WARNING]") || m.contains("[SEVERE]")));
    }
}
