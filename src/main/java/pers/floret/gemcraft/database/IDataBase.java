package pers.floret.gemcraft.database;

import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.jetbrains.annotations.NotNull;

/**
 * Per-player storage of the GUI contents and trigger cooldowns, keyed by the player.
 */
public interface IDataBase {
    /**
     * 读取玩家数据
     * @param player 玩家
     */
    void loadPlayerData(Player player);

    /**
     * 读取玩家界面
     * @param player 玩家
     * @return 界面
     */
    Inventory loadPlayerInventory(@NotNull Player player);

    /**
     * 读取玩家触发器冷却
     * @param player 玩家
     * @return 触发器冷却
     */
    Map<String, Long> loadPlayerCooldown(@NotNull Player player);

    /**
     * 保存玩家数据
     * @param player 玩家
     */
    void savePlayerData(@NotNull Player player);

    /**
     * 保存玩家界面
     * @param player 玩家
     */
    void savePlayerInventory(@NotNull Player player);

    /**
     * 保存玩家触发器冷却
     * @param player 玩家
     */
    void savePlayerCooldown(@NotNull Player player);

    /** 保存所有在线玩家数据 */
    void save();
}
