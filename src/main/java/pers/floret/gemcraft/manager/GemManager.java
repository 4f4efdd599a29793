/*
 * Loads gem definitions from the .yml files in the gem folder, reading top-level files and those
 * one subfolder deep, and refreshes gem items that players carry. load() rebuilds the map, and
 * afterwards schedules a refresh for every online player. The refresh covers each player's own
 * inventory, their open container and, when the DragonCore hook is enabled, the DragonCore slots.
 * Each item goes through getUpdateItem. It reads the item's gem_key NBT, regenerates the item
 * through GemCraftApi when its gem allows updating, and carries the locked variables over from the
 * old item. The refresh callback then runs UpdateExecutor for the player's slots.
 */
package pers.floret.gemcraft.manager;

import eos.moe.dragoncore.api.SlotAPI;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.script.Bindings;
import javax.script.SimpleBindings;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.api.GemCraftApi;
import pers.floret.gemcraft.callback.Callback;
import pers.floret.gemcraft.gem.Gem;
import pers.floret.gemcraft.listener.attribute.equipment.UpdateExecutor;
import pers.floret.gemcraft.util.Logger;
import pers.floret.gemcraft.util.Scheduler;
import pers.floret.gemcraft.util.Strings;
import pers.floret.gemcraft.util.hooks.hook.HookHelper;
import pers.floret.gemcraft.util.nms.ItemUtils;
import pers.floret.gemcraft.util.nms.NBTUtils;

public class GemManager {

    private final Map<String, Gem> gems;

    public GemManager() {
        this.gems = new ConcurrentHashMap<>();
    }

    public void load() {

        // The map is cleared before reading, so gems removed from the files disappear on reload.
        this.gems.clear();
        File folder = new File(GemCraft.getIns().getDataFolder(), "/gem/");
        if (!folder.exists()) {
            // The two bundled examples are copied only when the folder does not exist.
            GemCraft.getIns().saveResource("gem/example.yml", false);
            GemCraft.getIns().saveResource("gem/测试武器.yml", false);
        }

        File[] files = folder.listFiles();
        if (files == null) return;
        for (File mainFile : files) {
            if (mainFile.isFile() && mainFile.getName().endsWith(".yml")) {

                // A gem key defined again in a later file replaces the earlier definition.
                this.gems.putAll(loadGems(mainFile));
            } else if (mainFile.isDirectory()) {
                File[] subFiles = mainFile.listFiles();
                if (subFiles != null) {
                    for (File subFile : subFiles) {
                        if (subFile.isFile() && subFile.getName().endsWith(".yml")) {

                            this.gems.putAll(loadGems(subFile));
                        }
                    }
                }
            }
        }

        // After loading, every online player's items are refreshed on the main thread, and the
        // equipment evaluation runs in the callback.
        Scheduler.runTask(() -> Bukkit.getOnlinePlayers().forEach(p -> updatePlayerGem(p, (result) -> UpdateExecutor.update(p, GemCraft.getIns().getSlots()))));
    }

    @NotNull
    private  Map<String, Gem> loadGems(File file) {

        Map<String, Gem> gemSettingMap = new HashMap<>();
        FileConfiguration yaml = YamlConfiguration.loadConfiguration(file);

        for (String key : yaml.getKeys(false)) {
            ConfigurationSection section = yaml.getConfigurationSection(key);
            gemSettingMap.put(key, new Gem(section));
            Logger.log(Strings.replace("&1\u2551 &3载入&b宝石物品&3配置 >> &7[&6{0}&7]", key));
        }

        return gemSettingMap;
    }

    public List<String> getNeedItems(String gemKey) {return gems.get(gemKey).getNeedItems();}

    /**
     * Checks every slot. A slot changes only when getUpdateItem returns a new item, and the old
     * stack size is copied onto it so the amount is kept.
     */
    public void updateInvGem(Player player, Inventory inv) {

        for (int i = 0; i < inv.getSize(); i++) {
            ItemStack invItem = inv.getItem(i);
            if (ItemUtils.isEmpty(invItem)) continue;
            ItemStack updateItem = getUpdateItem(player, invItem);
            if (updateItem != null) {
                updateItem.setAmount(invItem.getAmount());
                inv.setItem(i, updateItem);
            }
        }
    }

    /**
     * Updates the player's own inventory first and then the top of the open view. With no
     * container open, Bukkit's top inventory is the player's crafting grid. The callback receives
     * true after these steps, on the calling thread.
     */
    public void updatePlayerGem(@NotNull Player player, Callback<Boolean> callback) {

        PlayerInventory inv = player.getInventory();
        updateInvGem(player, inv);
        InventoryView view = player.getOpenInventory();
        if (view != null) {
            Inventory topInv = view.getTopInventory();
            if (topInv != null) {
                updateInvGem(player, topInv);
            }
        }

        if (HookHelper.coreHook.isEnable()) updateDragonCoreSlotGem(player);

        if (callback != null) callback.apply(true);
    }

    /**
     * Walks the cached DragonCore slot items by slot id and writes back only the items that were
     * regenerated, keeping their amounts.
     */
    public void updateDragonCoreSlotGem(@NotNull Player player) {

        Map<String, ItemStack> cacheAllSlotItem = SlotAPI.getCacheAllSlotItem(player);
        if (cacheAllSlotItem == null) return;
        for (Map.Entry<String, ItemStack> entry : cacheAllSlotItem.entrySet()) {
            ItemStack slotItem = entry.getValue();
            if (ItemUtils.isEmpty(slotItem)) continue;
            String key = entry.getKey();
            ItemStack updateItem = getUpdateItem(player, slotItem);
            if (updateItem != null) {
                updateItem.setAmount(slotItem.getAmount());
                SlotAPI.setSlotItem(player, key, updateItem, true);
            }
        }
    }

    /**
     * Returns null, meaning the item is left unchanged, when the item has no gem_key, the key is
     * unknown, updating is disabled for the gem, or the gem reports the item as not needing an
     * update. Otherwise it regenerates the item.
     */
    public ItemStack getUpdateItem(Player player, ItemStack item) {

        String gemKey = NBTUtils.getString(item, "gem_key");
        if (gemKey == null) return null;
        if (!gems.containsKey(gemKey)) return null;
        Gem gem = gems.get(gemKey);
        if (!gem.isUpdateEnable()) return null;
        if (!gem.isUpdateItem(item)) return null;

        String updateLocked = gem.getUpdateLocked();
        Bindings varBindings = new SimpleBindings();
        // gem_var_data holds the variables saved on the existing item, and they are used below to
        // keep locked values across regeneration.
        List<String> varData = NBTUtils.getStringList(item, "gem_var_data");
        Map<String, Object> varDataMap = new HashMap<>();
        if (!varData.isEmpty()) {
            // Entries are stored as name=value; "lvl=3" maps lvl to the string "3" and "k=" to "".
            // Only the first '=' splits, and an entry with no '=' throws.
            for (String str : varData) varDataMap.put(str.split("=", 2)[0], str.split("=", 2)[1]);
        }

        if (Strings.nonEmpty(updateLocked)) {
            // updateLocked is a comma list of variable names to keep. For example, "lvl,star" with
            // data ["lvl=3","color=red"] gives the bindings {lvl:"3"}. star is absent and color is
            // not locked. No trimming is done, so "lvl, star" would look up " star".
            String[] split = updateLocked.split(",");
            for (String s : split) {
                if (varDataMap.containsKey(s)) varBindings.put(s, varDataMap.get(s));
            }
        }

        GemCraftApi api = GemCraft.getIns().getApi();
        // The gem is rebuilt from its current definition. Only the locked variables are passed in,
        // so the generator sets every other value again.
        return api.generateGem(player, gemKey, varBindings);
    }

    public Map<String, Gem> getGems() {return gems;}
}
