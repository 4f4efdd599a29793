/*
 * Exercises the four GUIs opened by "/gemcraft open" (absorb, remove, unlock and upgrade) on one
 * server shared by the whole class. Each test joins a new player, so inventories do not carry
 * over. start adds a test gem "t" with its upgrade tiers, sets the hole list and registers a
 * listener. The listener can cancel AbsorbBeforeEvent through cancel, notes in offMain any handler
 * that runs off the primary thread, and collects AbsorbAfterEvents. Helpers place items by setting
 * the cursor and clicking, then run a few server ticks before the asserts read slots, lore, NBT
 * tags and the joined chat messages.
 */
package pers.floret.gemcraft.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.StandIn;
import pers.floret.gemcraft.api.event.AbsorbAfterEvent;
import pers.floret.gemcraft.api.event.AbsorbBeforeEvent;
import pers.floret.gemcraft.language.Message;
import pers.floret.gemcraft.language.MsgNode;
import pers.floret.gemcraft.manager.ConfigManager;
import pers.floret.gemcraft.util.Strings;
import pers.floret.gemcraft.util.nms.ItemUtils;
import pers.floret.gemcraft.util.nms.NBTUtils;

// Slots of the default 27-slot GUIs: inputs 10/12/14, button 16, displays 20-24 (absorb, upgrade), 12-16 (remove, unlock).
class GuiTest implements Listener {
    @TempDir
    static File folder;
    static StandIn s;
    /**
     * Counts joins, so each test's player gets a new name: P0, P1, and so on.
     */
    static int players;
    /**
     * The handlers write these and the test thread reads them. They are static because the
     * registered listener is a separate GuiTest object.
     */
    static volatile boolean cancel, offMain;
    /**
     * Static for the same reason: it is filled by the registered instance and read by the tests.
     */
    static final List<AbsorbAfterEvent> after = new ArrayList<>();

    @EventHandler
    public void on(AbsorbBeforeEvent e) { e.setCancelled(cancel); offMain |= !Bukkit.isPrimaryThread(); }

    @EventHandler
    public void on(InventoryOpenEvent e) { offMain |= !Bukkit.isPrimaryThread(); }

    @EventHandler
    public void on(AbsorbAfterEvent e) { after.add(e); }

    @BeforeAll
    static void start() throws Exception {
        s = StandIn.start(folder);
        File data = GemCraft.getIns().getDataFolder();
        // Test gem "t" (blue hole): level 1 refuses absorbBefore, <5 fails the absorb roll, 6 refuses removeBefore,
        // 7 fails the remove roll; two needItems; upgrade always fails.
        Files.writeString(new File(data, "gem/t.yml").toPath(), String.join("\n", "t:", "  isGem: true", "  hole: 蓝色",
                "  level: '1-5'", "  maxLevel: 10", "  functions:", "    generate: '[]'",
                "    absorbBefore: 'return gemLevel != 1;'", "    absorbSuccessful: '[]'",
                "    removeBefore: 'return gemLevel != 6;'", "    removeSuccessful: '[]'",
                "  needItems: ['name:宝石粉尘 1 gem:gem_dust', 'name:宝石升级石 1 gem:upgrade_stone']",
                "  absorbProb: 'gemLevel < 5 ? 0 : 100'", "  removeProb: 'gemLevel == 7 ? 0 : 100'", "  upgradeProb: '0'",
                "  item: {type: DIAMOND, name: 't{gemLevel}'}"));
        // Upgrade tiers of "t" by level range. A failure takes no levels in 1-4, two levels in
        // 5-9, and one to three levels at 10.
        Files.writeString(new File(data, "upgrade/t.yml").toPath(),
                "t:\n  '1-4': {needItems: [], failedTakeLevel: '0'}\n  '5-9': {needItems: [], failedTakeLevel: '2'}\n  '10-10': {needItems: [], failedTakeLevel: '1-3'}\n");
        // Each entry is a hole name and its weight for random unlocking. Only 绿色 has a weight
        // above zero, which the unlock test relies on.
        config("holes", List.of("红色 0", "蓝色 0", "绿色 1")); // its reload loads "t" too
        // A new instance is registered; JUnit's test instances are never listeners, so all shared
        // state lives in statics.
        Bukkit.getPluginManager().registerEvents(new GuiTest(), GemCraft.getIns());
    }

    @AfterAll
    static void stop() { s.stop(); }

    /**
     * Rewrites one key of config.yml and reloads, so the change is in force for the next steps.
     */
    static void config(String key, Object value) throws Exception {
        File f = new File(GemCraft.getIns().getDataFolder(), "config.yml");
        YamlConfiguration c = YamlConfiguration.loadConfiguration(f);
        c.set(key, value);
        c.save(f);
        s.console("gemcraft reload");
    }

    static CraftPlayer join() { return s.join("P" + players++); }

    static ItemStack item(CraftPlayer p, String key, String vars) {
        // A null vars picks the generateGem overload that takes no variables.
        return vars == null ? GemCraft.getIns().getApi().generateGem(p, key) : GemCraft.getIns().getApi().generateGem(p, key, vars);
    }

    static String msg(MsgNode n) { return Message.getIns().get(n); }

    // Opens the GUI by command and drops the given items into its input slots 10, 12, 14.
    static Inventory open(CraftPlayer p, String gui, ItemStack... inputs) {
        s.chat(p, "/gemcraft open " + gui);
        // Runs ticks so the freshly opened GUI is filled before items go in.
        s.server.tick(2);
        // Inputs go to slots 10, 12 and 14 in the order given. Null entries are skipped by put.
        for (int i = 0; i < inputs.length; i++) put(p, 10 + 2 * i, inputs[i]);
        return p.getOpenInventory().getTopInventory();
    }

    static void put(CraftPlayer p, int slot, ItemStack it) {
        if (it == null) return;
        p.setItemOnCursor(it);
        p.click(slot, ClickType.LEFT);
        // When the slot held an item, the click swaps it onto the cursor. Clearing the cursor
        // throws that item away, which is how tests replace an input.
        p.setItemOnCursor(null);
        s.server.tick(2);
    }

    // Clicks a slot, runs the tasks and gives the messages it brought.
    static String click(CraftPlayer p, int slot, ClickType type) {
        p.getReceivedMessages().clear();
        p.click(slot, type);
        // Three ticks let the button's work and the lore refresh finish before the messages are
        // read.
        s.server.tick(3);
        // Messages are joined with "|", so asserts use contains or endsWith, and "" means nothing
        // was said.
        return String.join("|", p.getReceivedMessages());
    }

    static List<String> lore(ItemStack it) { return it.getItemMeta().getLore(); }

    static int count(CraftPlayer p, String key) {
        int n = 0;
        // Counts across all storage stacks, summing amounts, but only items whose gem_key matches.
        for (ItemStack it : p.getInventory().getStorageContents())
            if (it != null && key.equals(key(it))) n += it.getAmount();
        return n;
    }

    static void give(CraftPlayer p, String... keys) { for (String k : keys) p.getInventory().addItem(item(p, k, null)); }

    // Sockets the gem into a new test weapon through the absorb GUI (luck: sure for the example gem) and gives the weapon back.
    static ItemStack socket(CraftPlayer p, ItemStack gem) {
        // Dust and upgrade stone cover the two needItems of "t". The example gem needs only the
        // dust.
        give(p, "gem_dust", "upgrade_stone");
        Inventory inv = open(p, "absorb", item(p, "测试武器", null), gem, item(p, "absorb_luck", null));
        click(p, 16, ClickType.LEFT);
        // The socketed weapon is cloned and slot 10 is emptied. This way closing the GUI does not
        // also hand the weapon back to the player.
        ItemStack w = inv.getItem(10).clone();
        inv.setItem(10, null);
        p.closeInventory();
        return w;
    }

    /**
     * The inventory stored in the player's data: the open GUI, or null once it is closed.
     */
    static Inventory profile(CraftPlayer p) { return GemCraft.getIns().getDataManager().getPlayerDataMap().get(p.getUniqueId()).getInventory(); }

    // Runs a command as the player and gives the messages it brought.
    static String say(CraftPlayer p, String line) {
        p.getReceivedMessages().clear();
        s.chat(p, line);
        return String.join("|", p.getReceivedMessages());
    }

    static String key(ItemStack it) { return NBTUtils.getString(it, "gem_key"); }

    static String c(String s) { return Strings.colors(s); }

    static String vars(ItemStack it, String name) {
        // Returns the first "name=value" entry of the gem's variable tag, or null if there is
        // none.
        return NBTUtils.getStringList(it, "gem_var_data").stream().filter(v -> v.startsWith(name + "=")).findFirst().orElse(null);
    }

    @Test
    void openFillsPanelsRecordsProfileAndRefreshesGems() {
        CraftPlayer p = join();
        // No GUI name gives MESSAGE_4, and an unknown one gives MESSAGE_5.
        assertTrue(say(p, "/gemcraft open").endsWith(msg(MsgNode.MESSAGE_4)));
        assertTrue(say(p, "/gemcraft open nope").endsWith(msg(MsgNode.MESSAGE_5)));
        Inventory inv = null;
        for (String g : List.of("absorb", "remove", "unlock", "upgrade")) {
            // Closes the previous GUI first, so the loop opens one at a time.
            p.closeInventory();
            inv = open(p, g);
            assertEquals(GemCraft.getIns().getGuiManager().getGuiSettingMap().get(g).getTitle(), p.getOpenInventory().getTitle());
            // The profile holds the very same inventory object as the one on screen.
            assertSame(inv, profile(p));
            assertEquals(Material.STAINED_GLASS_PANE, inv.getItem(0).getType());
        }
        // After the loop inv is the upgrade GUI. With nothing in it, the button's chance line
        // shows MESSAGE_6 instead of a number.
        assertEquals(c("&7成功几率: &f") + msg(MsgNode.MESSAGE_6), lore(inv.getItem(16)).get(0));
        // PlayerHandler.onOpen: an outdated gem in any opened inventory is regenerated, its locked variables kept
        ItemStack gem = item(p, "example", "gemLevel=3");
        String hash = NBTUtils.getString(gem, "gem_hashcode");
        // A forged hash "1" makes the gem look outdated when the chest is opened.
        NBTUtils.setString(gem, "gem_hashcode", "1");
        Inventory chest = Bukkit.createInventory(null, 9, "chest");
        chest.setItem(4, gem);
        p.openInventory(chest);
        // The hash is back to the current one and level 3 is kept.
        assertEquals(hash, NBTUtils.getString(chest.getItem(4), "gem_hashcode"));
        assertEquals("3", NBTUtils.getString(chest.getItem(4), "gem_level"));
    }

    @Test
    void safetyRefusesPanesDisplaysButtonsAndDoubleClicksMovesShiftClicksAndReturnsItemsOnClose() {
        CraftPlayer p = join();
        Inventory inv = open(p, "absorb");
        ItemStack gem = item(p, "example", null);
        gem.setAmount(2);
        p.setItemOnCursor(gem);
        // Slots 0, 16 and 20 are a pane, the button and a display slot. Each click is cancelled
        // and the cursor keeps its gem.
        for (int slot : new int[] {0, 16, 20}) {
            assertTrue(p.click(slot, ClickType.LEFT).isCancelled(), "slot " + slot);
            assertTrue(gem.isSimilar(p.getItemOnCursor()));
        }
        assertEquals(Material.STAINED_GLASS_PANE, inv.getItem(0).getType());
        // Raw slot 40 is in the player's inventory, past the 27 top slots, yet the double click is
        // still cancelled.
        assertTrue(p.click(40, ClickType.DOUBLE_CLICK).isCancelled());
        // A drag that reaches display slot 20 is cancelled. One over only input slots 12 and 14 is
        // allowed.
        assertTrue(p.drag(true, 12, 20).isCancelled());
        assertFalse(p.drag(true, 12, 14).isCancelled());
        p.setItemOnCursor(null);
        // Clears what the allowed drag left in the inputs before the shift-click checks.
        inv.setItem(12, null);
        inv.setItem(14, null);
        s.server.tick(2);
        // shift-click from the player's inventory goes to the first empty input slot, and back out
        p.getInventory().setItem(9, item(p, "测试武器", null));
        gem.setAmount(1);
        p.getInventory().setItem(10, gem);
        // Raw slots 27 and 28 are player slots 9 and 10, so the weapon goes to input 10 and the
        // gem to input 12.
        click(p, 27, ClickType.SHIFT_LEFT);
        click(p, 28, ClickType.SHIFT_LEFT);
        assertEquals("测试武器", key(inv.getItem(10)));
        assertEquals("example", key(inv.getItem(12)));
        assertNull(p.getInventory().getItem(9));
        assertEquals(c("&7成功几率: &f80.0"), lore(inv.getItem(16)).get(2));
        // Shift-clicking an input moves the gem back to the player, and the chance falls back to
        // MESSAGE_6.
        click(p, 12, ClickType.SHIFT_LEFT);
        assertNull(inv.getItem(12));
        assertEquals(1, count(p, "example"));
        assertEquals(c("&7成功几率: &f") + msg(MsgNode.MESSAGE_6), lore(inv.getItem(16)).get(2));
        // closing gives back what is left in the input slots, empties them and clears the profile's GUI
        p.closeInventory();
        // Only the weapon was still in the GUI, and it is now back in the player's inventory.
        assertEquals(1, count(p, "测试武器"));
        assertNull(inv.getItem(10));
        assertNull(profile(p));
    }

    @Test
    void absorbSocketsGemIntoFirstEmptyHoleOfItsType() throws Exception {
        CraftPlayer p = join();
        // The dust sits in the inventory and is shown in display slot 20. Slot 21 staying empty
        // shows it is the only material.
        give(p, "gem_dust");
        ItemStack gem = item(p, "example", null);
        gem.setAmount(2);
        Inventory inv = open(p, "absorb", item(p, "测试武器", null), gem, item(p, "absorb_luck", null));
        assertEquals("gem_dust", key(inv.getItem(20)));
        assertNull(inv.getItem(21));
        assertEquals(List.of(c("&7镶嵌槽位: &f红色"), c("&7镶嵌费用: &f0.0"), c("&7成功几率: &f100.0")), lore(inv.getItem(16)).subList(0, 3));
        after.clear();
        assertTrue(click(p, 16, ClickType.LEFT).contains("宝石镶嵌成功"));
        ItemStack w = inv.getItem(10);
        assertEquals(ConfigManager.getIns().getFormatAbsorb("红色", gem.getItemMeta().getDisplayName()), lore(w).get(2));
        assertEquals(ConfigManager.getIns().getFormatEmpty("蓝色"), lore(w).get(3));
        ItemStack one = gem.clone();
        one.setAmount(1);
        // The tags carry the prefix 2, the lore line of the filled hole. 2_gem holds the JSON of a
        // single gem.
        assertEquals(one, ItemUtils.jsonToItem(NBTUtils.getString(w, "2_gem")));
        assertEquals("红色", NBTUtils.getString(w, "2_hole"));
        assertEquals("1", NBTUtils.getString(w, "gem_amount"));
        // The stack of two loses one gem, the luck item and the dust are used up, and one
        // AbsorbAfterEvent fires.
        assertEquals(1, inv.getItem(12).getAmount());
        assertNull(inv.getItem(14));
        assertEquals(0, count(p, "gem_dust"));
        assertEquals(1, after.size());
        // The second click, with the red hole already filled, gives MESSAGE_8.
        assertTrue(click(p, 16, ClickType.LEFT).endsWith(msg(MsgNode.MESSAGE_8)));
        // the command opens the GUI and the button acts on the main thread
        assertFalse(offMain);
    }

    @Test
    void absorbStopsOnMissingItemsBeforeScriptMaterialsCancelledEventAndFailedRoll() {
        CraftPlayer p = join();
        Inventory inv = open(p, "absorb");
        // The button checks in order: no weapon gives MESSAGE_2, no gem gives MESSAGE_3, and a
        // non-gem gives MESSAGE_7.
        assertTrue(click(p, 16, ClickType.LEFT).endsWith(msg(MsgNode.MESSAGE_2)));
        put(p, 10, item(p, "测试武器", null));
        assertTrue(click(p, 16, ClickType.LEFT).endsWith(msg(MsgNode.MESSAGE_3)));
        put(p, 12, new ItemStack(Material.STONE));
        assertTrue(click(p, 16, ClickType.LEFT).endsWith(msg(MsgNode.MESSAGE_7)));
        give(p, "gem_dust");
        put(p, 12, item(p, "t", "gemLevel=1"));
        // At level 1, absorbBefore returns false and the button does nothing and says nothing.
        assertEquals("", click(p, 16, ClickType.LEFT));
        // the second material is missing: the first is not taken either
        put(p, 12, item(p, "t", "gemLevel=5"));
        // Level 5 passes the script, but the missing upgrade stone stops the absorb with
        // MESSAGE_10.
        assertTrue(click(p, 16, ClickType.LEFT).endsWith(msg(MsgNode.MESSAGE_10)));
        assertEquals(1, count(p, "gem_dust"));
        assertNotNull(inv.getItem(12));
        // 100 + 20 shows capped; a cancelled AbsorbBeforeEvent keeps the gem, the costs and the boost item
        give(p, "upgrade_stone");
        // Level 5 gives a chance of 100, and the luck item adds 20.
        put(p, 14, item(p, "absorb_luck", null));
        assertEquals(c("&7成功几率: &f100.0"), lore(inv.getItem(16)).get(2));
        cancel = true;
        try {
            // A cancelled event says nothing.
            assertEquals("", click(p, 16, ClickType.LEFT));
        } finally {
            cancel = false;
        }
        // Both materials are still in the inventory.
        assertEquals(2, count(p, "gem_dust") + count(p, "upgrade_stone"));
        assertNotNull(inv.getItem(14));
        assertEquals(1, inv.getItem(12).getAmount());
        assertEquals(ConfigManager.getIns().getFormatEmpty("蓝色"), lore(inv.getItem(10)).get(3));
        // a failed roll uses the gem up and leaves the hole empty
        inv.setItem(14, null);
        // Level 2 gets absorbProb 0, so the roll fails with MESSAGE_9.
        put(p, 12, item(p, "t", "gemLevel=2"));
        assertTrue(click(p, 16, ClickType.LEFT).endsWith(msg(MsgNode.MESSAGE_9)));
        assertNull(inv.getItem(12));
        assertEquals(ConfigManager.getIns().getFormatEmpty("蓝色"), lore(inv.getItem(10)).get(3));
        // A failed absorb leaves no gem_amount tag on the weapon.
        assertNull(NBTUtils.getString(inv.getItem(10), "gem_amount"));
    }

    @Test
    void removeEmptiesHoleAndGivesGemBack() {
        CraftPlayer p = join();
        // The remove GUI opens with a weapon that already holds one example gem.
        Inventory inv = open(p, "remove", socket(p, item(p, "example", null)));
        // Display slot 12 shows the socketed gem, and slot 13 is empty because there is only one.
        assertEquals("example", key(inv.getItem(12)));
        assertNull(inv.getItem(13));
        // A plain click on the display is cancelled. Only a shift-click removes the gem.
        assertTrue(p.click(12, ClickType.LEFT).isCancelled());
        assertTrue(click(p, 12, ClickType.SHIFT_LEFT).contains("宝石拆卸成功"));
        ItemStack w = inv.getItem(10);
        assertEquals(ConfigManager.getIns().getFormatEmpty("红色"), lore(w).get(2));
        assertNull(NBTUtils.getString(w, "2_gem"));
        assertNull(NBTUtils.getString(w, "2_hole"));
        // gem_amount drops back to "0", and the gem goes to the player's inventory.
        assertEquals("0", NBTUtils.getString(w, "gem_amount"));
        assertEquals(1, count(p, "example"));
        assertNull(inv.getItem(12));
    }

    @Test
    void removeStopsOnScriptLosesGemOnFailedRollAndKeepsItWhenConfigured() throws Exception {
        CraftPlayer p = join();
        // At level 6, removeBefore returns false: nothing is said and the gem stays.
        Inventory inv = open(p, "remove", socket(p, item(p, "t", "gemLevel=6")));
        assertEquals("", click(p, 12, ClickType.SHIFT_LEFT));
        assertNotNull(NBTUtils.getString(inv.getItem(10), "3_gem"));
        assertEquals("t", key(inv.getItem(12)));
        // Level 7 gets removeProb 0. The gem is lost with MESSAGE_11 and the hole is emptied.
        inv = open(p, "remove", socket(p, item(p, "t", "gemLevel=7")));
        assertTrue(click(p, 12, ClickType.SHIFT_LEFT).endsWith(msg(MsgNode.MESSAGE_11)));
        assertEquals(ConfigManager.getIns().getFormatEmpty("蓝色"), lore(inv.getItem(10)).get(3));
        assertEquals("0", NBTUtils.getString(inv.getItem(10), "gem_amount"));
        assertEquals(0, count(p, "t"));
        // With cancelBackGem true, a successful removal still empties the hole, but the player
        // gets no gem.
        config("cancelBackGem", true);
        try {
            inv = open(p, "remove", socket(p, item(p, "example", null)));
            assertTrue(click(p, 12, ClickType.SHIFT_LEFT).contains("宝石拆卸成功"));
            assertEquals(ConfigManager.getIns().getFormatEmpty("红色"), lore(inv.getItem(10)).get(2));
            assertEquals(0, count(p, "example"));
        } finally {
            // Reset in finally, because the server and its config are shared by later tests.
            config("cancelBackGem", false);
        }
    }

    @Test
    void unlockTurnsLockedHolesIntoEmptyOnesRandomByWeight() {
        CraftPlayer p = join();
        Inventory inv = open(p, "unlock", item(p, "测试武器", null));
        // The weapon has two locked holes: red in slot 12, random in slot 13.
        assertEquals(c("&7槽位: &f红色"), lore(inv.getItem(12)).get(0));
        assertEquals(c("&7槽位: &f随机"), lore(inv.getItem(13)).get(0));
        assertNull(inv.getItem(14));
        assertTrue(p.click(12, ClickType.LEFT).isCancelled());
        click(p, 12, ClickType.SHIFT_LEFT);
        assertEquals(ConfigManager.getIns().getFormatEmpty("红色"), lore(inv.getItem(10)).get(4));
        assertEquals(c("&7槽位: &f随机"), lore(inv.getItem(12)).get(0));
        assertNull(inv.getItem(13));
        // the random hole draws by the configured weights (here only 绿色 has any)
        click(p, 12, ClickType.SHIFT_LEFT);
        assertEquals(ConfigManager.getIns().getFormatEmpty("绿色"), lore(inv.getItem(10)).get(5));
        assertNull(inv.getItem(12));
    }

    @Test
    void upgradeRaisesLevelKeepingVariables() {
        CraftPlayer p = join();
        give(p, "gem_dust");
        // Level 2, with stone and luck in the inputs and the dust in the inventory.
        ItemStack gem = item(p, "example", "gemLevel=2");
        Inventory inv = open(p, "upgrade", gem, item(p, "upgrade_stone", null), item(p, "upgrade_luck", null));
        assertEquals("gem_dust", key(inv.getItem(20)));
        assertEquals(c("&7成功几率: &f100.0"), lore(inv.getItem(16)).get(0));
        String said = click(p, 16, ClickType.LEFT);
        ItemStack up = inv.getItem(10);
        long lv = NBTUtils.getLong(up, "gem_level");
        // A success adds 1 to 3 levels, so 2 becomes 3 to 5.
        assertTrue(lv >= 3 && lv <= 5, "level " + lv);
        assertTrue(said.contains(c("宝石升级成功! 当前等级: &e" + lv)));
        // The strength variable is carried over to the upgraded gem.
        assertEquals(vars(gem, "strength"), vars(up, "strength"));
        assertNull(inv.getItem(12));
        assertNull(inv.getItem(14));
        assertEquals(0, count(p, "gem_dust"));
    }

    @Test
    void upgradeChecksItemsTierConditionMaterialsCapsLevelAndFails() {
        CraftPlayer p = join();
        Inventory inv = open(p, "upgrade");
        // In order: an empty GUI gives MESSAGE_12, a non-gem gives MESSAGE_13, and a gem without
        // an upgrade stone in slot 12 gives MESSAGE_14.
        assertTrue(click(p, 16, ClickType.LEFT).endsWith(msg(MsgNode.MESSAGE_12)));
        put(p, 10, new ItemStack(Material.STONE));
        assertTrue(click(p, 16, ClickType.LEFT).endsWith(msg(MsgNode.MESSAGE_13)));
        put(p, 10, item(p, "example", "gemLevel=2"));
        assertTrue(click(p, 16, ClickType.LEFT).endsWith(msg(MsgNode.MESSAGE_14)));
        put(p, 12, item(p, "gem_dust", null));
        // Dust in slot 12 does not count as the stone, so MESSAGE_14 again.
        assertTrue(click(p, 16, ClickType.LEFT).endsWith(msg(MsgNode.MESSAGE_14)));
        put(p, 12, item(p, "upgrade_stone", null));
        // With the stone in place, the dust missing from the inventory gives MESSAGE_10.
        assertTrue(click(p, 16, ClickType.LEFT).endsWith(msg(MsgNode.MESSAGE_10)));
        // a key with no upgrade tiers leaves the display as it was and cannot be upgraded
        int logged = s.server.getConsoleMessages().size();
        // The weapon has no upgrade tiers. It gives MESSAGE_15, and the console must log no
        // exception.
        put(p, 10, item(p, "测试武器", null));
        assertTrue(click(p, 16, ClickType.LEFT).endsWith(msg(MsgNode.MESSAGE_15)));
        List<String> c = s.server.getConsoleMessages();
        assertFalse(c.subList(logged, c.size()).stream().anyMatch(m -> m.contains("exception")), c.subList(logged, c.size()).toString());
        // No tier covers level 11, so MESSAGE_15 as well.
        put(p, 10, item(p, "example", "gemLevel=11"));
        assertTrue(click(p, 16, ClickType.LEFT).endsWith(msg(MsgNode.MESSAGE_15)));
        give(p, "gem_dust", "gem_dust");
        put(p, 10, item(p, "example", "gemLevel=10"));
        // At maxLevel 10 the upgrade is refused, and both dust and the stone in slot 12 are kept.
        assertTrue(click(p, 16, ClickType.LEFT).contains("已达到最高等级"));
        assertEquals(2, count(p, "gem_dust"));
        assertNotNull(inv.getItem(12));
        // +1..+3 from 9 stops at maxLevel 10
        put(p, 10, item(p, "example", "gemLevel=9"));
        put(p, 14, item(p, "upgrade_luck", null));
        click(p, 16, ClickType.LEFT);
        // Capped: the gem ends at 10, not above.
        assertEquals(10, NBTUtils.getLong(inv.getItem(10), "gem_level"));
        // "t" always fails: tier 5-9 takes 2 levels, tier 1-4 none
        put(p, 12, item(p, "upgrade_stone", null));
        put(p, 10, item(p, "t", "gemLevel=6"));
        // The message has 2 filled in for the lost levels, and 6 − 2 leaves level 4.
        assertTrue(click(p, 16, ClickType.LEFT).endsWith(Strings.replace(msg(MsgNode.MESSAGE_16), 2)));
        assertEquals(4, NBTUtils.getLong(inv.getItem(10), "gem_level"));
        assertNull(inv.getItem(12));
        put(p, 12, item(p, "upgrade_stone", null));
        put(p, 10, item(p, "t", "gemLevel=3"));
        // In tier 1-4 a failure takes 0 levels: MESSAGE_17, and the level stays at 3.
        assertTrue(click(p, 16, ClickType.LEFT).endsWith(msg(MsgNode.MESSAGE_17)));
        assertEquals(3, NBTUtils.getLong(inv.getItem(10), "gem_level"));
    }

    // 40 draws of 1..3 miss the 3 with a chance of (2/3)^40, below one in ten million.
    @Test
    void upgradeGainAndFailedTakeLevelRangesReachTheirUpperNumber() {
        CraftPlayer p = join();
        Inventory inv = open(p, "upgrade");
        Set<Long> gains = new HashSet<>(), taken = new HashSet<>();
        // Each pass upgrades an example gem from level 1 with luck and records the gain, then
        // fails a level-10 "t" and records the levels lost.
        for (int i = 0; i < 40; i++) {
            // Each pass uses up the dust, so it is given again.
            give(p, "gem_dust");
            put(p, 10, item(p, "example", "gemLevel=1"));
            put(p, 12, item(p, "upgrade_stone", null));
            put(p, 14, item(p, "upgrade_luck", null));
            click(p, 16, ClickType.LEFT);
            gains.add(NBTUtils.getLong(inv.getItem(10), "gem_level") - 1);
            put(p, 10, item(p, "t", "gemLevel=10"));
            put(p, 12, item(p, "upgrade_stone", null));
            click(p, 16, ClickType.LEFT);
            taken.add(10 - NBTUtils.getLong(inv.getItem(10), "gem_level"));
        }
        // Both ranges were hit at every value from 1 to 3, including the upper bound.
        assertEquals(Set.of(1L, 2L, 3L), gains);
        assertEquals(Set.of(1L, 2L, 3L), taken);
    }
}
