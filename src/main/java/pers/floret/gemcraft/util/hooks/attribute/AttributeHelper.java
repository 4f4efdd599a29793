package pers.floret.gemcraft.util.hooks.attribute;

import java.util.List;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Common contract for the attribute plugin adapters; each implementation pushes lore lines into
 * one external attribute plugin for a player or entity.
 */
public interface AttributeHelper {
    /**
     * 设置玩家属性
     *
     * @param player 玩家
     * @param key    设置的属性标识键
     * @param lore   属性列表
     */
    void setPlayerAttribute(@NotNull Player player, @NotNull String key, @NotNull List<String> lore);

    /**
     * 清楚玩家所有本插件 属性
     *
     * @param player 玩家
     */
    void clearAllAttribute(@NotNull Player player);

    /**
     * 设置实体属性
     *
     * @param entity 实体
     * @param lore   属性列表
     */
    void setEntityAttribute(@NotNull LivingEntity entity, @NotNull List<String> lore);

    /**
     * 返回属性的过滤标识代码
     **/
    String getFilterCode();
}
