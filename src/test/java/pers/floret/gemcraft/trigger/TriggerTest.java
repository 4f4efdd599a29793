/*
 * Writes one trigger file holding a trigger for each of nine event types plus two extra SHOOT_BOW
 * triggers, then starts the server once for all tests. Each test fires real Bukkit and DragonCore
 * events and checks the exact messages the triggers send. Every trigger reports to Steve, so
 * told() reads Steve's inbox around each action and fails on any logged listener error. The
 * server, Steve and the trigger folder are shared static state, and the reload test adds files to
 * that same folder.
 */
package pers.floret.gemcraft.trigger;

import static org.junit.jupiter.api.Assertions.*;

import eos.moe.dragoncore.api.CoreAPI;
import eos.moe.dragoncore.api.event.KeyPressEvent;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.StandIn;

class TriggerTest {
    @TempDir
    static File dir;
    /**
     * Every test shares this server and Steve, but each test joins a player of its own, so one
     * test's cooldown stamps never reach another test's triggers.
     */
    static StandIn s;
    static CraftPlayer steve;

    // A trigger that tells Steve its name and the expression; "ret" is what actions return.
    static String t(String name, String type, String expr, boolean ret) {
        // For example, t("a1", "SHOOT_BOW", "sender", true) gives an entry a1 with cooldown 60.
        // Its actions send "a1 " + sender to Steve and return true, and its cooldown function
        // sends "a1 cd " + cooldown + " " + sender.
        return name + ":\n  type: " + type + "\n  cooldown: 60\n  functions:\n    actions: |-\n      方法.send_msg(\"Steve\", \""
                + name + " \" + " + expr + ");\n      return " + ret + ";\n    cooldown: |-\n      方法.send_msg(\"Steve\", \""
                + name + " cd \" + cooldown + \" \" + sender);\n";
    }

    @BeforeAll
    static void start() throws Exception {
        File f = new File(dir, "plugins/GemCraft/trigger/t.yml");
        f.getParentFile().mkdirs();
        // All eleven triggers are written to t.yml before the server starts, so they are present
        // when the plug-in enables. Each expression reads the variables of its own event type.
        Files.writeString(f.toPath(), t("dmg", "DAMAGE", "attacker + ' ' + defense.getType() + ' ' + event.getDamage()", false)
                + t("rcb", "RIGHT_CLICK_BLOCK", "sender + ' ' + item.getType() + ' ' + clickBlock.getX() + ' ' + event.getAction()", false)
                + t("lca", "LEFT_CLICK_AIR", "sender + ' ' + item.getType() + ' ' + typeof clickBlock + ' ' + event.isCancelled()", false)
                + t("pd", "PLAYER_DEATH", "sender + ' ' + (killer == null ? 'none' : killer.getName()) + ' ' + event.getEntity().getName()", false)
                + t("ed", "ENTITY_DEATH", "entity.getType() + ' ' + killer.getName() + ' ' + event.getDroppedExp()", false)
                + t("pi", "PICKUP_ITEM", "sender + ' ' + itemEntity.getType() + ' ' + itemStack.getAmount() + ' ' + event.getRemaining()", false)
                + t("sb", "SHOOT_BOW", "sender + ' ' + bowItem.getType() + ' ' + force + ' ' + event.getProjectile().getType()", false)
                + t("bb", "BLOCK_BREAK", "sender + ' ' + breakBlock.getZ() + ' ' + event.getPlayer().getName()", false)
                + t("key", "KEY_H6", "sender + ' ' + key + ' ' + event.getKey()", false)
                // a1 iterates before a2 (hash bins 0 and 1)
                + t("a1", "SHOOT_BOW", "sender", true) + t("a2", "SHOOT_BOW", "sender", false));
        s = StandIn.start(dir);
        steve = s.join("Steve");
    }

    @AfterAll
    static void stop() {
        s.stop();
    }

    // Runs the action and returns what Steve was told meanwhile.
    static List<String> told(Runnable r) {
        // Clearing first makes the result hold only the messages sent during this call.
        steve.getReceivedMessages().clear();
        r.run();
        // Two ticks pass before reading, so messages from tasks run within those ticks are counted
        // too.
        s.server.tick(2);
        // Bukkit logs "Could not pass event" when a listener throws. The console log is never
        // cleared, so one such error fails every later call of told.
        assertFalse(s.server.getConsoleMessages().stream().anyMatch(m -> m.contains("Could not pass event")));
        return new ArrayList<>(steve.getReceivedMessages());
    }

    static void call(Event e) {
        s.server.getPluginManager().callEvent(e);
    }

    static LivingEntity mob() {
        return (LivingEntity) s.server.getWorld("world").spawnEntity(new Location(null, 3, 64, 3), EntityType.ZOMBIE);
    }

    static void shoot(CraftPlayer p) {
        // The force 0.5 is the value the sb trigger prints as force.
        call(new EntityShootBowEvent(p, new ItemStack(Material.BOW), s.server.getWorld("world").spawnEntity(p.getLocation(), EntityType.ARROW), 0.5f));
    }

    @Test
    void everyEventTypeRunsItsTriggersWithTheirVariables() {
        CraftPlayer alex = s.join("Alex");
        LivingEntity zombie = mob();
        // Killing the zombie runs dmg, then ed with 5 dropped experience. No pd runs, because the
        // victim is not a player.
        assertEquals(List.of("dmg Steve ZOMBIE 100", "ed ZOMBIE Steve 5"), told(() -> zombie.damage(100, steve)));
        // Alex's death runs dmg and pd, and Steve also receives the death message.
        assertEquals(List.of("dmg Steve PLAYER 100", "pd Alex Steve Alex", "Alex was slain by Steve"), told(() -> alex.damage(100, steve)));
        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
        assertEquals(List.of("rcb Alex DIAMOND_SWORD 7 RIGHT_CLICK_BLOCK"), told(() -> call(new PlayerInteractEvent(alex, Action.RIGHT_CLICK_BLOCK,
                sword, s.server.getWorld("world").getBlockAt(7, 63, 0), BlockFace.UP))));
        // As a server fires it, an air click starts cancelled (no clicked block).
        assertEquals(List.of("lca Alex DIAMOND_SWORD undefined true"),
                told(() -> call(new PlayerInteractEvent(alex, Action.LEFT_CLICK_AIR, sword, null, BlockFace.SELF))));
        assertEquals(List.of("pi Steve DROPPED_ITEM 3 0"),
                told(() -> steve.pickup(s.server.getWorld("world").dropItem(steve.getLocation(), new ItemStack(Material.APPLE, 3)))));
        assertEquals(List.of("bb Alex 9 Alex"), told(() -> call(new BlockBreakEvent(s.server.getWorld("world").getBlockAt(0, 63, 9), alex))));
        // Declaring a KEY_H6 trigger is enough for the key H6 to be registered with CoreAPI.
        assertTrue(CoreAPI.getRegisteredKeys().contains("H6"));
        assertEquals(List.of("key Alex H6 H6"), told(() -> call(new KeyPressEvent(alex, "H6"))));
        // Both extra SHOOT_BOW triggers run before sb, and a1 runs before a2.
        assertEquals(List.of("a1 Alex", "a2 Alex", "sb Alex BOW 0.5 ARROW"), told(() -> shoot(alex)));
    }

    @Test
    void aCoolingTriggerRunsItsCooldownFunctionAndTheRestStillRunWhileFalseStampsNothing() {
        CraftPlayer bob = s.join("Bob");
        Runnable shoot = () -> shoot(bob);
        // Bob's first shot runs a1, a2 and sb, which gives three messages.
        assertEquals(3, told(shoot).size());
        // Only a1 returned true, so only a1 left a cooldown stamp. The false returns of a2 and sb
        // stamped nothing.
        assertEquals(Set.of("a1"), GemCraft.getIns().getDataManager().getPlayerDataMap().get(bob.getUniqueId()).getTriggerCooldownMap().keySet());
        // Within its cooldown, a1 runs its cooldown function instead, with the cooldown variable
        // printed as 60. Meanwhile a2 and sb run as before.
        assertEquals(List.of("a1 cd 60 Bob", "a2 Bob", "sb Bob BOW 0.5 ARROW"), told(shoot));
    }

    @Test
    void deathsAndHitsNotByAPlayerRunNoKillerTriggers() {
        CraftPlayer carl = s.join("Carl");
        // A zombie dying without a damager gives no messages, because neither dmg nor ed sends
        // anything.
        assertEquals(List.of(), told(() -> mob().damage(100)));
        // When a zombie kills Carl, pd still runs with killer null, printed as none, but dmg does
        // not run.
        assertEquals(List.of("pd Carl none Carl", "Carl was slain by Zombie"), told(() -> carl.damage(100, mob())));
    }

    @Test
    void triggerFilesSharingATypeAllKeepTheirTriggersAfterAReload() throws Exception {
        File folder = new File(dir, "plugins/GemCraft/trigger");
        Files.writeString(new File(folder, "r1.yml").toPath(), t("air1", "RIGHT_CLICK_AIR", "sender", false));
        new File(folder, "sub").mkdirs();
        Files.writeString(new File(folder, "sub/r2.yml").toPath(), t("air2", "RIGHT_CLICK_AIR", "sender", false));
        // The reload reads t.yml, r1.yml and sub/r2.yml, so files in subfolders count too.
        s.console("gemcraft reload");
        CraftPlayer dan = s.join("Dan");
        // The messages are compared as a set, because this test does not fix the order of air1 and
        // air2.
        assertEquals(Set.of("air1 Dan", "air2 Dan"), Set.copyOf(told(() -> call(new PlayerInteractEvent(dan, Action.RIGHT_CLICK_AIR,
                new ItemStack(Material.APPLE), null, BlockFace.SELF)))));
    }
}
