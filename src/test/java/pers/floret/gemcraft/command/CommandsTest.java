/*
 * Drives the gemcraft command through the console and chat of one StandIn server that every test
 * in the class shares, and checks what each subcommand gives, drops, writes and says. The player
 * Steve joins once in start. clear empties his inventory and received messages before each test,
 * so slot(0) is the first item that test gave him. Results are read back from item NBT tags, lore
 * and display names, from the YAML files under the plugin's data folder, and from the last console
 * or chat message. The save and reload tests delete the gem files they add and reload, so later
 * tests do not see them.
 */
package pers.floret.gemcraft.command;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.StandIn;
import pers.floret.gemcraft.gem.Gem;
import pers.floret.gemcraft.language.Message;
import pers.floret.gemcraft.language.MsgNode;
import pers.floret.gemcraft.util.nms.NBTUtils;

class CommandsTest {
    /**
     * Because the field is static, JUnit makes one directory for the whole class, and the shared
     * server keeps its folders under it.
     */
    @TempDir static File dir;
    static StandIn s;
    static CraftPlayer p;

    @BeforeAll static void start() { s = StandIn.start(dir); p = s.join("Steve"); }
    @AfterAll static void stop() { s.stop(); }
    /**
     * The message list is the same live list that tests read by reference, so clearing it here
     * means each test sees only its own messages.
     */
    @BeforeEach void clear() { p.getInventory().clear(); p.getReceivedMessages().clear(); }

    static String msg(MsgNode n) { return Message.getIns().get(n); }
    /**
     * Returns an empty string for an empty list, so the contains and endsWith asserts get a value
     * instead of an index error.
     */
    static String last(List<String> l) { return l.isEmpty() ? "" : l.get(l.size() - 1); }
    static ItemStack slot(int i) { return p.getInventory().getItem(i); }
    static List<Item> drops() {
        // Collects every dropped Item entity in "world". The returned list is a snapshot and stays
        // intact while the entities are removed on the next line.
        List<Item> l = s.server.getWorld("world").getEntities().stream().filter(e -> e instanceof Item).map(Item.class::cast).toList();
        // Removing them means each call sees only the drops made since the previous call.
        l.forEach(Item::remove);
        return l;
    }
    static File gemDir() { return new File(GemCraft.getIns().getDataFolder(), "gem"); }

    @Test void helpPermissionAndUnknownSubCommand() {
        List<String> console = s.server.getConsoleMessages();
        s.console("gemcraft");
        assertTrue(last(console).contains(msg(MsgNode.COMMAND_HELP_MAIN)));
        // The console list is live, so comparing its size before and after shows whether the
        // unknown subcommand printed anything.
        int n = console.size();
        s.console("gemcraft nosuch");
        assertEquals(n, console.size());
        CraftPlayer bob = s.join("Bob");
        // Bob is made non-op so that only the explicit GemCraft.get permission can let the get
        // subcommand through.
        bob.setOp(false);
        s.chat(bob, "/gemcraft get example");
        // The permission message has its {0} placeholder filled with the node that is missing.
        assertTrue(last(bob.getReceivedMessages()).contains(msg(MsgNode.PLAYER_HAS_PERMISSION).replace("{0}", "GemCraft.get")));
        assertNull(bob.getInventory().getItem(0));
        bob.addPermission("GemCraft.get");
        s.chat(bob, "/gemcraft get example");
        assertEquals("example", NBTUtils.getString(bob.getInventory().getItem(0), "gem_key"));
        // Bob is removed so he does not stay on the shared server for other tests.
        s.server.removePlayer(bob);
    }

    @Test void giveFromConsoleFillsVariablesAndTags() {
        // The arguments are gem key, player, amount, then variables. strength=7 becomes a variable
        // of the generated gem.
        s.console("gemcraft give example Steve 3 strength=7");
        ItemStack it = slot(0);
        assertEquals(3, it.getAmount());
        Gem gem = GemCraft.getIns().getGemManager().getGems().get("example");
        assertEquals("example", NBTUtils.getString(it, "gem_key"));
        assertEquals(String.valueOf(gem.getUpdateHashcode()), NBTUtils.getString(it, "gem_hashcode"));
        long lvl = Long.parseLong(NBTUtils.getString(it, "gem_level"));
        assertTrue(lvl >= 1 && lvl <= 5);
        // sender holds the receiving player's name even though the console issued the command.
        assertTrue(NBTUtils.getStringList(it, "gem_var_data").containsAll(List.of("strength=7", "sender=Steve")));
        // The attribute line is strength times level, so at level 3 it reads "+21".
        assertEquals(List.of("§c物理伤害: +" + 7 * lvl), NBTUtils.getStringList(it, "attributes"));
        assertEquals("§a翠绿宝石 §7[Lv." + lvl + "]", it.getItemMeta().getDisplayName());
        assertTrue(it.getItemMeta().getLore().containsAll(List.of("§7宝石纯度: §e7", "§c物理伤害: +" + 7 * lvl, "§7制作者: §fSteve")));
        // a full inventory (armour slots still empty) drops the item at the player's feet
        for (int i = 0; i < 36; i++) p.getInventory().setItem(i, new ItemStack(Material.STONE));
        // No amount is given here. The 36 storage slots are full, so the gem is dropped instead.
        s.console("gemcraft give example Steve");
        List<Item> d = drops();
        assertEquals(1, d.size());
        assertEquals("example", NBTUtils.getString(d.get(0).getItemStack(), "gem_key"));
        assertEquals(p.getLocation(), d.get(0).getLocation());
    }

    @Test void giveErrorPaths() {
        List<String> console = s.server.getConsoleMessages();
        s.console("gemcraft give nosuch Nobody");
        // Both the gem and the player are unknown, but the reply is MESSAGE_1, so the gem key is
        // checked before the player lookup.
        assertTrue(last(console).endsWith(msg(MsgNode.MESSAGE_1)));
        s.console("gemcraft give example Nobody");
        assertTrue(last(console).endsWith(msg(MsgNode.PLAYER_NOT_EXISTS).replace("{0}", "Nobody")));
        s.chat(p, "/gemcraft give nosuch Steve");
        assertTrue(last(p.getReceivedMessages()).endsWith(msg(MsgNode.MESSAGE_1)));
        // variables without '=' fail the command; variables in the amount's place give a 0 stack
        assertThrows(CommandException.class, () -> s.console("gemcraft give example Steve 1 strength"));
        // Variables are separated by "<->". The second part "b" has no '=', so the command fails
        // with the plugin's format error as the cause.
        CommandException ex = assertThrows(CommandException.class, () -> s.console("gemcraft give example Steve 1 a=1<->b"));
        assertEquals("[!] 自定义变量格式错误.", ex.getCause().getMessage());
        s.console("gemcraft give example Steve strength=7");
        assertNull(slot(0));
    }

    @Test void getIsForThePlayerOnly() {
        // get takes no player argument: the gem goes to the sender, here with amount 2 and
        // strength 9.
        s.chat(p, "/gemcraft get example 2 strength=9");
        assertEquals(2, slot(0).getAmount());
        assertTrue(slot(0).getItemMeta().getLore().contains("§7宝石纯度: §e9"));
        int n = s.server.getConsoleMessages().size();
        // From the console, get prints nothing and gives nothing; slot(1) staying empty confirms
        // it.
        s.console("gemcraft get example");
        assertEquals(n, s.server.getConsoleMessages().size());
        assertNull(slot(1));
        s.chat(p, "/gemcraft get nosuch");
        assertTrue(last(p.getReceivedMessages()).endsWith(msg(MsgNode.MESSAGE_1)));
    }

    @Test void spawnDropsAtTheSpot() {
        // Clears drops left by earlier tests, so the next call sees only this spawn.
        drops();
        // The location argument is world,x,y,z separated by commas, followed by amount and
        // variables.
        s.chat(p, "/gemcraft spawn example world,10,65,-5 2 strength=8");
        List<Item> d = drops();
        assertEquals(1, d.size());
        ItemStack it = d.get(0).getItemStack();
        assertEquals(2, it.getAmount());
        assertTrue(NBTUtils.getStringList(it, "gem_var_data").contains("strength=8"));
        Location l = d.get(0).getLocation();
        assertEquals(List.of("world", 10, 65, -5), List.of(l.getWorld().getName(), l.getBlockX(), l.getBlockY(), l.getBlockZ()));
    }

    @Test void saveAndForcesaveWriteUsableGems() throws Exception {
        // The inventory was just cleared, so the hand is empty and the save is refused with
        // MESSAGE_18.
        s.chat(p, "/gemcraft save mine");
        assertTrue(last(p.getReceivedMessages()).endsWith(msg(MsgNode.MESSAGE_18)));
        s.chat(p, "/gemcraft get example");
        s.chat(p, "/gemcraft save mine");
        // The held example gem is written to gem/mine.yml under the key mine, keeping isGem and
        // the example's 红色 hole.
        YamlConfiguration y = YamlConfiguration.loadConfiguration(new File(gemDir(), "mine.yml"));
        assertTrue(y.getBoolean("mine.isGem"));
        assertEquals("红色", y.getString("mine.hole"));
        // The new gem can be given at once, and it lands in slot 1 because slot 0 still holds the
        // example gem.
        s.console("gemcraft give mine Steve");
        assertEquals("mine", NBTUtils.getString(slot(1), "gem_key"));
        assertNotNull(NBTUtils.getString(slot(1), "gem_level"));
        // Tab completion for get already lists the saved gem before any reload.
        assertTrue(s.server.getPluginCommand("gemcraft").tabComplete(p, "gemcraft", new String[]{"get", "mi"}).contains("mine"));
        // Saving again under an existing name is refused with MESSAGE_19; only forcesave
        // overwrites it.
        s.chat(p, "/gemcraft save mine");
        assertTrue(last(p.getReceivedMessages()).endsWith(msg(MsgNode.MESSAGE_19)));
        s.chat(p, "/gemcraft save plain false");
        s.chat(p, "/gemcraft reload");
        Gem mine = GemCraft.getIns().getGemManager().getGems().get("mine");
        assertTrue(mine.isGem());
        assertEquals("红色", mine.getHole());
        assertFalse(GemCraft.getIns().getGemManager().getGems().get("plain").isGem());
        // It goes to slot 2 because slots 0 and 1 are taken.
        s.console("gemcraft give plain Steve");
        assertNull(NBTUtils.getString(slot(2), "gem_level"));
        // forcesave with false overwrites mine, and the saved file then has no isGem key at all.
        s.chat(p, "/gemcraft forcesave mine false");
        assertFalse(GemCraft.getIns().getGemManager().getGems().get("mine").isGem());
        assertFalse(YamlConfiguration.loadConfiguration(new File(gemDir(), "mine.yml")).contains("mine.isGem"));
        // Removes both saved files and reloads, so the shared server no longer knows these gems.
        new File(gemDir(), "mine.yml").delete();
        new File(gemDir(), "plain.yml").delete();
        s.console("gemcraft reload");
    }

    @Test void funRunsTheFunctionWithVariables() throws Exception {
        s.chat(p, "/gemcraft fun example");
        assertEquals("§a你好, §fSteve§a! 这是示例公共函数.", last(p.getReceivedMessages()));
        // Adds a function named echo whose script sends the sender's name and the variable x back
        // to the sender.
        Files.writeString(new File(GemCraft.getIns().getDataFolder(), "function/echo.yml").toPath(),
                "echo: '方法.send_msg(sender, sender + \" \" + x);'\n");
        s.chat(p, "/gemcraft reload");
        assertTrue(last(p.getReceivedMessages()).endsWith(msg(MsgNode.PLUGIN_RELOAD)));
        // sender=Bob is passed as a variable, yet the reply is "Steve 5": the command's real
        // sender takes the place of a variable with that name.
        s.chat(p, "/gemcraft fun echo x=5<->sender=Bob");
        assertEquals("Steve 5", last(p.getReceivedMessages()));
        int n = p.getReceivedMessages().size();
        // An unknown function name produces no message at all.
        s.chat(p, "/gemcraft fun nosuch");
        assertEquals(n, p.getReceivedMessages().size());
    }

    @Test void reloadTakesGemFilesChangedOnDisk() throws Exception {
        File f = new File(gemDir(), "extra.yml");
        // A minimal gem definition: fixed level '2', an empty generate script and a diamond named
        // "&bv1".
        Files.writeString(f.toPath(), "extra:\n  isGem: true\n  hole: 蓝色\n  level: '2'\n  functions:\n    generate: '[]'\n  item:\n    type: DIAMOND\n    name: '&bv1'\n");
        s.console("gemcraft reload");
        assertTrue(last(s.server.getConsoleMessages()).endsWith(msg(MsgNode.PLUGIN_RELOAD)));
        // Right after a reload the compiled script map is empty.
        assertTrue(GemCraft.getIns().getCompiledScriptMap().isEmpty());
        assertTrue(s.server.getPluginCommand("gemcraft").tabComplete(p, "gemcraft", new String[]{"give", "ex"}).contains("extra"));
        // Changes the name to v2 on disk. After the next reload the given item shows §bv2, so the
        // reload re-reads changed files.
        Files.writeString(f.toPath(), Files.readString(f.toPath()).replace("v1", "v2"));
        s.console("gemcraft reload");
        s.console("gemcraft give extra Steve");
        assertEquals("§bv2", slot(0).getItemMeta().getDisplayName());
        f.delete();
        s.console("gemcraft reload");
    }
}
