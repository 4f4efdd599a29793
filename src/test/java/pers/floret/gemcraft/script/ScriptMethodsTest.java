/*
 * Runs GemCraft's script functions on a started server with its companion plug-ins and checks what
 * each built-in 方法 call returns or does. start writes the MythicMobs mob, skill and item the
 * scripts use, starts the server, then writes FUNS and loads it. run looks a function up by key
 * and runs it with a VarBindings built from alternating names and values. All tests share one
 * player, Steve, so some reset his inventory, op state or placeholders, and values a script leaves
 * in its bindings, such as gem or out, are read back afterwards.
 */
package pers.floret.gemcraft.script;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Year;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.script.Bindings;

import me.clip.placeholderapi.PlaceholderAPI;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import eos.moe.dragoncore.api.SlotAPI;
import io.lumine.xikage.mythicmobs.MythicMobs;
import io.lumine.xikage.mythicmobs.mobs.ActiveMob;
import net.milkbowl.vault.economy.Economy;
import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.StandIn;
import pers.floret.gemcraft.manager.ConfigManager;
import pers.floret.gemcraft.script.function.VarBindings;
import pers.floret.gemcraft.util.nms.NBTUtils;

// Scripts are written to plugins/GemCraft/function/ and built by FunctionManager; each group runs one of them.
class ScriptMethodsTest {
    /**
     * Each key is one function, and English and Chinese-named 方法 calls appear side by side. The
     * results show 取整数, 标题消息, 编辑物品, 执行方法 and 是否包含 acting as rounding, send_title with timings,
     * edit_item, execute_method and contains. In add, 局部参数_1 carries params_1's value: ("add", 1,
     * 2) gives 1 * 2 + 1 = 3, and ("add", 4) keeps the val default 10 for 4 * 10 + 4 = 44.
     */
    static final String FUNS = """
            nums: |-
              var r = 方法.random_num(2, 4);
              return [r >= 2 && r < 4, 方法.weight_val("0:no", "5:yes"), 方法.取整数(2.5), 方法.format_decimal(3.14159, 2),
               方法.chance(100), 方法.chance(0), 方法.progress_bar("&a#", "&7-", 2, 4), 方法.current_time("yyyy"),
               方法.contains(list, "b"), 方法.contains(list, "z"), 方法.是否包含("abc", "bc")].join();
            msgs: |-
              方法.send_msg(sender, "&aHi " + sender);
              方法.broad_msg("&bAll");
              方法.send_title(sender, "&cT", "S");
              方法.标题消息(sender, "T", "S", 1, 2, 3);
              方法.broad_title("B", "S", 4, 5, 6);
              方法.broad_title("B", "S");
              方法.system_out("out");
            items: |-
              方法.set_nbt(item, "k", "v1");
              var r = [方法.get_nbt(item, "k"), 方法.get_name(item), 方法.get_name(plain), 方法.get_name(stone), 方法.get_lore(item),
               方法.check_item(sender, "name:Gem|lore:shiny|nbt:k,v1", 3, "inventory"), 方法.check_item(sender, "name:Gem|nbt:k,v2", 1, "inventory"),
               方法.check_item(sender, "name:Gem", 4, "inventory"), 方法.check_item(sender, "mm:Ruby", 1, "main_hand"),
               方法.check_item(sender, "mm:Ruby", 2, "main_hand"), 方法.check_item(sender, "name:Gem", 1, "off_hand")];
              方法.consume_item(sender, "nbt:k,v1", 2);
              return r.join("/");
            edit: |-
              var l = [];
              方法.edit_item(bare, "lore", "after", "b", Arrays.asList("x"));
              方法.edit_item(tool, "lore", "before", "b", Arrays.asList("x"));
              l.push(String(方法.get_lore(tool)));
              方法.编辑物品(tool, "lore", "after", "b", Arrays.asList("y"));
              方法.edit_item(tool, "lore", "replace", "y", Arrays.asList("z"));
              l.push(String(方法.get_lore(tool)));
              方法.edit_item(tool, "lore", "between", "a<->c", Arrays.asList("m"));
              方法.edit_item(tool, "name", "replace", "New");
              var loc = 方法.location("world", 5, 64, 6);
              gem = 方法.spawn_gem_item(player, loc, "example");
              return l.join("/") + "/" + loc.getWorld().getName() + loc.getZ();
            players: |-
              方法.execute_cmd(sender, "gemcraft give gem_dust Steve 1", 1);
              方法.execute_cmd(sender, "gemcraft give gem_dust Steve 2", 2);
              方法.execute_cmd(sender, "gemcraft give gem_dust Steve 4", 3);
              方法.take_vault(sender, 30);
              方法.take_points(sender, 4);
              return [方法.check_permission(sender, "h7.yes"), 方法.check_permission(sender, "h7.no"),
               方法.parse_papi(sender, "%h7_x% %marketplace_x%")].join();
            add: |-
              val params_2 = 10;
              return params_1 * params_2 + 局部参数_1;
            lvl: |-
              val level = 3;
              var out = [level * 2, 方法.execute_method("add", 1, 2) + 方法.execute_method("nope"), 方法.执行方法("add", 4)].join();
              方法.system_out("value")
            mm: |-
              方法.mythic_mob("H7Mob", 方法.location("world", 3, 64, 3), 3);
              return [方法.mythic_skill(sender, "H7Skill"), 方法.mythic_skill(sender, "Nope"), 方法.mythic_skill(player, "H7Skill", "skill", "v0"),
               方法.get_core_slot(sender, "h7slot").getType()].join();
            err: |-
              if (k == 1) 方法.random_num(1);
              if (k == 2) 方法.send_msg("Nobody", "x");
              方法.get_name("x");
              方法.send_msg(sender, "after");
            bare: |-
              方法.take_vault(sender, 5);
              方法.take_points(sender, 5);
              return [方法.parse_papi(sender, "%h7_x%"), 方法.get_core_slot(sender, "x").getType(), Arrays.asList(1, 2).size(), JavaMath.floorMod(-1, 3)].join();
            """;

    @TempDir
    static File dir;
    static StandIn s;
    static CraftPlayer p;

    // Starts the server with the plug-ins, MythicMobs files and the functions; PlaceholderAPI's registry starts empty.
    static StandIn start(File dir, String... plugins) throws Exception {
        // The expansions map is static, so it is emptied by reflection before the server starts;
        // otherwise a registration from an earlier start in the same JVM would carry over.
        Field f = PlaceholderAPI.class.getDeclaredField("expansions");
        f.setAccessible(true);
        ((Map<?, ?>) f.get(null)).clear();
        // The MythicMobs files are written before the server starts so they exist when MythicMobs
        // loads; the function file needs GemCraft's data folder, so it is written only after
        // start, and load is then called explicitly.
        write(new File(dir, "plugins/MythicMobs/Mobs/h7.yml"), "H7Mob:\n  Type: ZOMBIE\n");
        write(new File(dir, "plugins/MythicMobs/Skills/h7.yml"), "H7Skill:\n  Skills:\n  - hello <skill.var.custom_skill_0>\n");
        write(new File(dir, "plugins/MythicMobs/Items/h7.yml"), "Ruby:\n  Id: REDSTONE\n  Display: '&cRuby'\n");
        StandIn s = StandIn.start(dir, plugins);
        write(new File(GemCraft.getIns().getDataFolder(), "function/h7.yml"), FUNS);
        // a text with "val" and no ";" after it once looped forever here
        assertTimeoutPreemptively(Duration.ofSeconds(30), GemCraft.getIns().getFunctionManager()::load);
        return s;
    }

    static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    static Object run(String key, Bindings b) {
        // A key missing from the function map makes get return null and this call throw a
        // NullPointerException.
        return GemCraft.getIns().getFunctionManager().getFunctionSettingMap().get(key).run(b);
    }

    static ItemStack item(Material m, String name, String... lore) {
        // Sets name and lore on the meta and writes the meta back; with no lore arguments the lore
        // is an empty list.
        ItemStack item = new ItemStack(m);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(Arrays.asList(lore));
        item.setItemMeta(meta);
        return item;
    }

    @BeforeAll
    static void setUp() throws Exception {
        s = start(dir, StandIn.DEFAULT_PLUGINS);
        p = s.join("Steve");
        s.server.tick(100); // script.yml tools are bound by now
    }

    @AfterAll
    static void tearDown() {
        s.stop();
    }

    @Test
    void numbersAndText() {
        // random_num(2, 4) lies in [2, 4), weight_val never picks a weight of 0, and 取整数(2.5)
        // gives 3. progress_bar with 2 of 4 repeats the filled symbol twice and the empty one
        // twice, with & codes turned into § codes.
        assertEquals("true,yes,3,3.14,true,false,§a#§a#§7-§7-," + Year.now() + ",true,false,true",
                run("nums", new VarBindings("list", List.of("a", "b"))));
    }

    @Test
    void messagesFromAUserFunctionThroughTheCommand() {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // system_out writes to System.out, so it is swapped for a buffer during the command and
        // put back in finally even if the command throws.
        System.setOut(new PrintStream(buf, true));
        try {
            s.chat(p, "/gemcraft fun msgs");
        } finally {
            System.setOut(out);
        }
        assertTrue(p.getReceivedMessages().containsAll(List.of("§aHi Steve", "§bAll")));
        assertTrue(s.server.getConsoleMessages().contains("§bAll"));
        // send_title and the two-string broad_title fall back to 20/20/20 timings, while the forms
        // with three numbers pass 1/2/3 and 4/5/6 through.
        assertEquals("[title: §cT | subtitle: S (20/20/20), title: T | subtitle: S (1/2/3), title: B | subtitle: S (4/5/6), "
                + "title: B | subtitle: S (20/20/20)]", p.getReceivedTitles().toString());
        assertTrue(buf.toString().contains(ConfigManager.getIns().getPrefix() + "out"));
    }

    @Test
    void items() {
        p.getInventory().clear();
        // The Ruby sits in slot 0, the main hand, and three named emeralds in slot 1; set_nbt tags
        // the stack the inventory holds, so the inventory checks in items see k = v1.
        p.getInventory().setItem(0, MythicMobs.inst().getItemManager().getItemStack("Ruby"));
        ItemStack gem = item(Material.EMERALD, "§eGem", "shiny");
        gem.setAmount(3);
        p.getInventory().setItem(1, gem);
        Bindings b = new VarBindings("sender", "Steve", "item", p.getInventory().getItem(1), "plain", new ItemStack(Material.EMERALD), "stone", new ItemStack(Material.STONE));
        // The unnamed emerald reports its material's display name, while stone reports STONE.
        // Among the checks, v2 fails, a count of 4 exceeds the 3 held, the Ruby matches once in
        // the main hand but not twice, and the off hand is empty.
        assertEquals("v1/§eGem/绿宝石/STONE/[shiny]/true/false/false/true/false/false", run("items", b));
        // consume_item removed 2 of the 3 tagged emeralds.
        assertEquals(1, p.getInventory().getItem(1).getAmount());

        ItemStack tool = item(Material.DIAMOND_SWORD, "Old", "a", "b", "c");
        ItemStack bare = new ItemStack(Material.STICK);
        b = new VarBindings("tool", tool, "player", p, "bare", bare);
        // Lore [a, b, c] becomes [a, x, b, c] with x before b. Inserting y after b and then
        // replacing y with z gives [a, x, b, z, c]. loc.getZ() prints as 6.
        assertEquals("[a, x, b, c]/[a, x, b, z, c]/world6", run("edit", b));
        assertFalse(bare.getItemMeta().hasLore()); // a lore-less item has no line to anchor on
        // between a<->c replaces every line between the two anchors, so x, b and z give way to m.
        assertEquals(List.of("a", "m", "c"), tool.getItemMeta().getLore());
        assertEquals("New", tool.getItemMeta().getDisplayName());
        Item drop = (Item) s.server.getWorld("world").getEntities().stream().filter(e -> e instanceof Item
                && "example".equals(NBTUtils.getString(((Item) e).getItemStack(), "gem_key"))).findFirst().orElseThrow();
        Location at = drop.getLocation();
        assertEquals("world 5 64 6", at.getWorld().getName() + " " + at.getBlockX() + " " + at.getBlockY() + " " + at.getBlockZ());
        // spawn_gem_item both drops the gem at the location and returns it, and the script's
        // assignment leaves that stack in the bindings as gem.
        assertTrue(drop.getItemStack().isSimilar((ItemStack) b.get("gem")));
    }

    @Test
    void players() {
        p.getInventory().clear();
        // Without op, check_permission answers only from the added h7.yes permission, and mode 1
        // of execute_cmd lacks the give permission.
        p.setOp(false);
        p.addPermission("h7.yes");
        Economy eco = Bukkit.getServicesManager().getRegistration(Economy.class).getProvider();
        // The asserted 70 and 6 are this deposit of 100 and these 10 points less the 30 and 4 the
        // script takes.
        eco.depositPlayer(p, 100);
        JavaPlugin.getPlugin(PlayerPoints.class).getAPI().give(p.getUniqueId(), 10);
        PlaceholderExpansion h7 = new PlaceholderExpansion() {
            public String getIdentifier() { return "h7"; }
            public String getAuthor() { return "h7"; }
            public String getVersion() { return "1"; }
            public String onPlaceholderRequest(Player player, String params) { return player.getName() + ":" + params; }
        };
        h7.register();
        Object r = run("players", new VarBindings("sender", "Steve"));
        // op is read right after the run to show mode 2 gave it back. Op and the h7 expansion are
        // restored before any assertion, so a failure cannot leave the shared player or registry
        // changed.
        boolean op = p.isOp();
        p.setOp(true);
        h7.unregister();
        assertTrue(PlaceholderAPI.isRegistered("marketplace")); // GemCraft's own expansion
        // Only the h7 placeholder is filled; %marketplace_x% stays as written even though that
        // expansion is registered.
        assertEquals("true,false,Steve:x %marketplace_x%", r);
        assertEquals(2, dust(), "mode 1 lacks GemCraft.give, mode 2 runs it as op");
        assertFalse(op);
        s.server.tick();
        assertEquals(6, dust(), "mode 3 runs from the console on the next tick");
        assertEquals(70, eco.getBalance(p));
        assertEquals(6, JavaPlugin.getPlugin(PlayerPoints.class).getAPI().look(p.getUniqueId()));
    }

    int dust() {
        // Adds up the GLOWSTONE_DUST amounts across all storage slots, skipping empty ones, so
        // stacks from separate give commands are counted together.
        return Arrays.stream(p.getInventory().getStorageContents()).filter(i -> i != null && i.getType() == Material.GLOWSTONE_DUST)
                .mapToInt(ItemStack::getAmount).sum();
    }

    @Test
    void functionsAndVal() {
        Bindings b = new VarBindings("level", 7);
        // lvl ends on a call with no return, so run yields null, and the result is read from the
        // out variable the script leaves in the bindings.
        assertNull(run("lvl", b));
        // val level = 3 only supplies a default: the caller's 7 gives 14 here, while the empty
        // bindings below give 3 * 2 = 6.
        assertEquals("14,3,44", b.get("out"), "caller's level kept; execute_method params, val default, unknown name");
        b = new VarBindings();
        run("lvl", b);
        assertEquals("6,3,44", b.get("out"));
    }

    @Test
    void otherPlugins() {
        // get_core_slot reads this slot back, so the script's last value is DIAMOND.
        SlotAPI.setSlotItem(p, "h7slot", new ItemStack(Material.DIAMOND), true);
        // Console lines logged before the run are skipped so only the skill output it produces is
        // checked.
        int before = s.server.getConsoleMessages().size();
        assertEquals("true,false,true,DIAMOND", run("mm", new VarBindings("sender", "Steve", "player", p)));
        List<String> console = s.server.getConsoleMessages().subList(before, s.server.getConsoleMessages().size());
        // Without a variable the skill placeholder is logged literally; passing "skill", "v0"
        // fills custom_skill_0 with v0.
        assertTrue(console.containsAll(List.of("[MythicMobs] H7Skill: hello <skill.var.custom_skill_0>", "[MythicMobs] H7Skill: hello v0")), console::toString);
        // mythic_mob does not spawn at once: no mob is active until the next tick, when H7Mob
        // appears at level 3.
        assertTrue(MythicMobs.inst().getMobManager().getActiveMobs().isEmpty());
        s.server.tick();
        ActiveMob mob = MythicMobs.inst().getMobManager().getActiveMobs().iterator().next();
        assertEquals("H7Mob", mob.getType().getInternalName());
        assertEquals(3, mob.getLevel());
    }

    @Test
    void errorsStopTheScript() {
        // k picks the failing call. With 1, random_num gets one argument; with 2, the message goes
        // to a player who is not online. With 3, get_name gets a string instead of an item, and
        // its message names parameter index 0.
        for (Object[] c : new Object[][]{{1, "[!] RANDOM 参数不足 运行错误"}, {2, "[!] MESSAGE 执行玩家不在线或者不存在"},
                {3, "[!] GET_ITEM_NAME 参数类型错误 参数索引为 0"}}) {
            RuntimeException e = assertThrows(RuntimeException.class, () -> run("err", new VarBindings("k", c[0], "sender", "Steve")));
            assertTrue(e.getMessage().contains((String) c[1]), e::getMessage);
        }
        // Each error aborts the script, so the final send_msg never reaches Steve.
        assertFalse(p.getReceivedMessages().contains("after"));
    }
}
