/*
 * Stores per-player data as YAML files named by the player's UUID, under data/inventory and
 * data/cooldown in the plugin folder. Loading reads the cooldowns into a map, hands stored
 * inventory items back to the player, then registers a PlayerProfile in the data manager's map.
 * Saving reads that same profile back out, so a player must be loaded before they are saved. The
 * inventory file keeps only items from GUI slots whose id is in a fixed set, serialized as JSON
 * strings.
 */
package pers.floret.gemcraft.database.impl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.server.v1_12_R1.MojangsonParseException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.database.IDataBase;
import pers.floret.gemcraft.database.PlayerProfile;
import pers.floret.gemcraft.gui.CustomInventory;
import pers.floret.gemcraft.gui.InventorySlot;
import pers.floret.gemcraft.manager.DataManager;
import pers.floret.gemcraft.manager.GuiManager;
import pers.floret.gemcraft.util.InventoryUtils;
import pers.floret.gemcraft.util.nms.ItemUtils;

public class YamlData implements IDataBase {
    /**
     * 读取玩家数据
     * @param player 玩家
     */
    @Override
    public void loadPlayerData(@NotNull Player player) {
        DataManager pDM = GemCraft.getIns().getDataManager();
        Inventory inventory = this.loadPlayerInventory(player);
        Map<String, Long> triggerCooldownMap = this.loadPlayerCooldown(player);
        // Replaces any earlier profile for this UUID; both save methods look the profile up in
        // this map.
        pDM.getPlayerDataMap().put(player.getUniqueId(), new PlayerProfile(inventory, triggerCooldownMap));
    }
    /**
     * 读取玩家界面中保存的物品并归还给玩家
     * @param player 玩家
     * @return 始终为 null
     */
    @Override
    public Inventory loadPlayerInventory(@NotNull Player player) {
        File file = new File(GemCraft.getIns().getDataFolder() + "/data/inventory/", player.getUniqueId() + ".yml");
        // No file means nothing was stored for this player, so nothing is given back.
        if (!file.exists()) return null;
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);

        ConfigurationSection invSection = yaml.getConfigurationSection("inventory");
        if (invSection != null) {
            // Each stored string is parsed back into an item. A parse failure is rethrown
            // unchecked, which aborts the whole list before any item is handed out.
            List<ItemStack> itemStacks = invSection.getStringList("items").stream().map(r -> {
                try {
                    return ItemUtils.jsonToItem(r);
                } catch (MojangsonParseException e) {
                    throw new RuntimeException(e);
                }
            }).collect(Collectors.toList());
            // Parsed items go straight to the player in stored order, not into a GUI.
            for(ItemStack itemStack: itemStacks) {
                InventoryUtils.safeGiveItem(player, itemStack);
            }
        }
        return null;
    }

    /**
     * 读取玩家触发器冷却
     * @param player 玩家
     * @return 触发器冷却
     */
    @Override
    public Map<String, Long> loadPlayerCooldown(@NotNull Player player) {
        File file = new File(GemCraft.getIns().getDataFolder() + "/data/cooldown/", player.getUniqueId() + ".yml");
        // A player with no cooldown file gets an empty, mutable map.
        if (!file.exists()) return new HashMap<>();
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);

        ConfigurationSection triggerCooldown = yaml.getConfigurationSection("triggerCooldown");
        Map<String, Long> triggerCooldownMap = new HashMap<>();
        // Only top-level keys are read, and each value is taken as a long; for example, key "t1"
        // stored as 12345 maps to 12345L.
        for(String triggerCooldownKey: triggerCooldown.getKeys(false)) {
            long time = triggerCooldown.getLong(triggerCooldownKey);
            triggerCooldownMap.put(triggerCooldownKey, time);
        }
        return triggerCooldownMap;
    }

    /**
     * 保存玩家数据
     * @param player 玩家
     */
    @Override
    public void savePlayerData(@NotNull Player player) {
        // Inventory is written before cooldowns. Both need a profile already registered for the
        // player.
        this.savePlayerInventory(player);
        this.savePlayerCooldown(player);
    }

    /**
     * 保存玩家界面
     * @param player 玩家
     */
    @Override
    public void savePlayerInventory(@NotNull Player player) {
        // Starts from an empty YAML document, so the file is fully overwritten. When the profile
        // has no inventory, the file is saved without an inventory section.
        File file = new File(GemCraft.getIns().getDataFolder() + "/data/inventory/", player.getUniqueId() + ".yml");
        YamlConfiguration yaml = new YamlConfiguration();

        DataManager pDM = GemCraft.getIns().getDataManager();
        PlayerProfile playerProfile = pDM.getPlayerDataMap().get(player.getUniqueId());
        Inventory inv = playerProfile.getInventory();

        if (inv != null) {
            ConfigurationSection invSection = yaml.createSection("inventory");
            List<String> items = new ArrayList<>();

            GuiManager guiSM = GemCraft.getIns().getGuiManager();
            for (CustomInventory customInventory: guiSM.getGuiSettingMap().values()) {
                // Only GUI definitions whose title equals the inventory's title contribute items;
                // if several share that title, each appends its slots in turn.
                if(!customInventory.getTitle().equals(inv.getTitle())) continue;
                // Position i in the layout string is used as the inventory index. For example,
                // layout "aab" where slot 'b' has id upgrade_gem stores only inventory item 2.
                for (int i = 0; i < customInventory.getLayout().length(); i++) {
                    char key = customInventory.getLayout().charAt(i);
                    String id = customInventory.getSlots().get(key).getId();
                    // Only these functional slot ids are stored and all others are skipped. The
                    // saved list therefore holds items in layout order, without their slot
                    // positions.
                    switch (id) {
                        case "absorb_equipment":
                        case "remove_equipment":
                        case "absorb_gem":
                        case "upgrade_gem":
                        case "absorb_prob_add":
                        case "upgrade_prob_add":
                        case "unlock_equipment":
                        case "upgrade_item": {
                            items.add(ItemUtils.itemToJson(inv.getItem(i)));
                            break;
                        }
                    }
                }
            }
            invSection.set("items", items);
        }
        try {
            // A write failure is only printed, and the in-memory profile is left unchanged.
            yaml.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存玩家触发器冷却
     * @param player 玩家
     */
    @Override
    public void savePlayerCooldown(@NotNull Player player) {
        File file = new File(GemCraft.getIns().getDataFolder() + "/data/cooldown/", player.getUniqueId() + ".yml");
        YamlConfiguration yaml = new YamlConfiguration();

        DataManager pDM = GemCraft.getIns().getDataManager();
        PlayerProfile playerProfile = pDM.getPlayerDataMap().get(player.getUniqueId());
        Map<String, Long> triggerCooldownMap = playerProfile.getTriggerCooldownMap();
        ConfigurationSection cooldownSection = yaml.createSection("triggerCooldown");
        // Each cooldown key becomes a top-level entry of the section, matching what
        // loadPlayerCooldown reads back.
        for (Map.Entry<String, Long> entry : triggerCooldownMap.entrySet()) {
            cooldownSection.set(entry.getKey(), entry.getValue());
        }
        try {
            yaml.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /** 保存所有在线玩家数据 */
    @Override
    public void save() {
        // Saves each online player in turn, so each one must already have a profile in the data
        // manager.
        Bukkit.getOnlinePlayers().forEach(this::savePlayerData);
    }
}
