/*
 * Exercises GemCraft's MythicMobs integration end to end. It writes mob and gem YAML into a
 * temporary server folder and reloads both plug-ins. It then spawns mobs and checks the rolled
 * level, display name, health and attribute sources GemCraft applies, plus gem drops on a kill.
 * The s, p and w fields are set once in start and shared by every test, and clear removes item
 * entities after each test so one test's drops never count in another. Two further tests cover the
 * Unbreakable flag and glow colours with their scoreboard teams.
 */
package pers.floret.gemcraft.mythic;

import static org.junit.jupiter.api.Assertions.*;

import io.lumine.xikage.mythicmobs.MythicMobs;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import javax.script.SimpleBindings;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.Team;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.serverct.ersha.api.AttributeAPI;
import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.StandIn;
import pers.floret.gemcraft.api.GemCraftApi;
import pers.floret.gemcraft.listener.packet.ItemGlowHandler;
import pers.floret.gemcraft.util.hooks.MMHelper;
import pers.floret.gemcraft.util.nms.ItemUtils;
import pers.floret.gemcraft.util.nms.NBTUtils;

class MythicMobsTest {
    @TempDir static File dir;
    static StandIn s;
    static CraftPlayer p;
    static World w;

    @BeforeAll
    static void start() throws Exception {
        s = StandIn.start(dir);
        // Lv rolls its level from 7-8 and derives MaxHealth and two attribute lines from it. NoMax
        // has a level but no MaxHealth, and Plain has no GemCraft section. Drop has two gem drops,
        // the second with a chance of 0.
        write("plugins/MythicMobs/Mobs/t.yml", "Lv:\n  Display: '&cLv {Lv}'\n  Health: 20\n  GemCraft:\n"
                + "    Level: 7-8\n    MaxHealth: defHealth + Lv * 10\n    Attributes: ['伤害: +{Lv * 2}', '暴击: {Lv}%']\n"
                + "NoMax:\n  Display: N\n  Health: 20\n  GemCraft:\n    Level: '3'\n    Attributes: ['伤害: +{Lv * 2}']\n"
                + "Plain:\n  Display: '&7Plain {Lv}'\n  Health: 30\n"
                + "Drop:\n  Display: D\n  GemCraft:\n    Level: '5'\n    MaxHealth: '0'\n"
                + "    DropGem: ['glow 2 100 col=RED', 'glow 1 0']\n");
        // glow fills its glowColor from the {col} variable given when the gem is generated; tool
        // sets allowBreak false, which the Unbreakable test checks.
        write("plugins/GemCraft/gem/glow.yml", "glow:\n  isGem: true\n  level: '1'\n  glowColor: '{col}'\n"
                + "  functions: {generate: '[]'}\n  item: {type: EMERALD, name: G}\n"
                + "tool:\n  functions: {generate: '[]'}\n  item: {type: IRON_SWORD, name: T, hide: [UNBREAKABLE], allowBreak: false}\n");
        // Both reloads come after the files are written so MythicMobs and GemCraft pick up the new
        // mob and gem definitions.
        MythicMobs.inst().reload();
        s.console("gemcraft reload");
        p = s.join("Steve");
        w = s.server.getWorld("world");
    }

    @AfterAll
    static void stop() {
        s.stop();
    }

    @AfterEach
    void clear() {
        // Removing every item entity keeps items() counting only the current test's drops.
        items().forEach(Entity::remove);
    }

    static void write(String path, String text) throws Exception {
        File f = new File(dir, path);
        f.getParentFile().mkdirs();
        Files.writeString(f.toPath(), text);
    }

    static LivingEntity spawn(String mob) {
        // Always spawns at (5, 64, 9) in the main world, then advances three ticks before the
        // caller inspects the entity.
        LivingEntity e = (LivingEntity) MMHelper.spawnMythicMob(mob, new Location(w, 5, 64, 9), 1);
        s.server.tick(3);
        return e;
    }

    static List<Item> items() {
        return w.getEntities().stream().filter(e -> e instanceof Item).map(e -> (Item) e).collect(Collectors.toList());
    }

    static Object level(Entity e) {
        // Reads only the first value under gemcraft.mob.level as a long; a mob without that
        // metadata yields null, which the Plain test relies on.
        return e.getMetadata("gemcraft.mob.level").stream().map(v -> v.asLong()).findFirst().orElse(null);
    }

    @Test
    void spawnRollsLevelAndSetsNameHealthAttributes() {
        LivingEntity e = spawn("Lv");
        assertEquals(7L, level(e)); // 7-8 rolls in [7, 8)
        assertEquals("§cLv 7", e.getCustomName());
        // MaxHealth defHealth + Lv * 10 with the default 20 and level 7 gives 20 + 70 = 90, and
        // current health is raised to the same value.
        assertEquals(90, e.getMaxHealth());
        assertEquals(90, e.getHealth());
        // Each attribute template is evaluated with Lv = 7, so +{Lv * 2} becomes +14.0 and {Lv}%
        // becomes 7%, both listed under the GemCraft source.
        assertEquals(Map.of("GemCraft", List.of("伤害: +14.0", "暴击: 7%")), AttributeAPI.getAttrData(e).getSources());
        LivingEntity n = spawn("NoMax"); // no MaxHealth: health stays, attributes still apply
        assertEquals(20, n.getMaxHealth());
        assertEquals(Map.of("GemCraft", List.of("伤害: +6.0")), AttributeAPI.getAttrData(n).getSources());
    }

    @Test
    void playerKillDropsRolledGemsAtMob() {
        LivingEntity e = spawn("Drop");
        assertEquals(5L, level(e));
        assertEquals(20, e.getMaxHealth()); // MaxHealth 0 leaves it
        Location at = e.getLocation();
        // Damage of 1000 credited to the player kills the mob, which runs the DropGem rolls.
        e.damage(1000, p);
        List<Item> items = items(); // the 0% entry drops nothing
        assertEquals(1, items.size());
        ItemStack gem = items.get(0).getItemStack();
        // 'glow 2 100 col=RED' yields amount 2 at a chance of 100, and the gem also records the
        // mob's level 5 as gem_level and col=RED in its variable data.
        assertEquals(2, gem.getAmount());
        assertEquals("glow", NBTUtils.getString(gem, "gem_key"));
        assertEquals("5", NBTUtils.getString(gem, "gem_level"));
        assertTrue(NBTUtils.getStringList(gem, "gem_var_data").contains("col=RED"));
        assertEquals(at.getBlock(), items.get(0).getLocation().getBlock());
    }

    @Test
    void mobWithoutSectionAndNonPlayerKillGetNothing() {
        LivingEntity plain = spawn("Plain");
        // Without a GemCraft section no level metadata is set and {Lv} stays literal in the name.
        assertNull(level(plain));
        assertEquals("§7Plain {Lv}", plain.getCustomName());
        assertEquals(30, plain.getHealth());
        assertTrue(AttributeAPI.getAttrData(plain).getSources().isEmpty());
        // Plain has no drop list, so even a player kill drops nothing; Drop killed with no damager
        // also drops nothing.
        plain.damage(1000, p);
        spawn("Drop").damage(1000);
        assertTrue(items().isEmpty());
    }

    @Test
    void itemsBreakUnlessAllowBreakIsFalse() {
        GemCraftApi api = GemCraft.getIns().getApi();
        // glow sets no allowBreak and its JSON has no Unbreakable tag; tool sets allowBreak false
        // and gets one.
        assertFalse(ItemUtils.itemToJson(api.generateGem(p, "glow")).contains("Unbreakable"));
        assertTrue(ItemUtils.itemToJson(api.generateGem(p, "tool")).contains("Unbreakable"));
    }

    @Test
    void glowColorAndTeams() throws Exception {
        GemCraftApi api = GemCraft.getIns().getApi();
        Location at = new Location(w, 0, 64, 0);
        SimpleBindings vars = new SimpleBindings(Map.of("col", "BLUE"));
        // glowColor '{col}' is filled from the bindings, so a gem generated with col=BLUE reports
        // BLUE; gem_dust and a plain stone report no colour.
        assertEquals("BLUE", api.getMetadataColor(w.dropItem(at, api.generateGem(p, "glow", vars))));
        assertNull(api.getMetadataColor(w.dropItem(at, api.generateGem(p, "gem_dust"))));
        assertNull(api.getMetadataColor(w.dropItem(at, new ItemStack(Material.STONE))));
        // ProtocolLib resolves PacketType against a real server, so a PacketAdapter cannot be
        // constructed here: allocate the handler without its constructor.
        Object h = sun.reflect.ReflectionFactory.getReflectionFactory().newConstructorForSerialization(
                ItemGlowHandler.class, Object.class.getDeclaredConstructor()).newInstance();
        // Putting the handler in GemCraft's itemGlowHandler field means the player joining below
        // is given the glow teams; finally sets it back to null so later tests see no handler.
        Field f = GemCraft.class.getDeclaredField("itemGlowHandler");
        f.setAccessible(true);
        f.set(GemCraft.getIns(), h);
        try {
            CraftPlayer alex = s.join("Alex");
            // Only ChatColor values whose isColor is true get a GC_<name> team, prefixed with that
            // colour's code; formats such as BOLD or RESET get none.
            for (ChatColor c : ChatColor.values()) {
                Team t = alex.getScoreboard().getTeam("GC_" + c.name());
                assertEquals(c.isColor(), t != null, c.name());
                if (t != null) assertEquals(c.toString(), t.getPrefix());
            }
            // Running initTeam again for a player who already has the teams must not throw.
            assertDoesNotThrow(() -> ((ItemGlowHandler) h).initTeam(alex));
        } finally {
            f.set(GemCraft.getIns(), null);
        }
    }
}
