/*
 * Reacts to DragonCore slot updates by looking up the event's slot identifier in the plugin's
 * registered slot map. A match requests an attribute refresh for that one slot. Identifiers with
 * no registered slot are ignored.
 */
package pers.floret.gemcraft.listener.attribute.equipment;

import eos.moe.dragoncore.api.event.PlayerSlotUpdateEvent;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.listener.attribute.ISlot;

/**
 * 更新属性核心逻辑：
 * 1. 触发点：几种容易触发的监听
 * 2. 判断触发的影响：首先获取装备的lore list，然后取出所有0_gem，1_gem...，获取每个gem上的attributes list
 * 3. 设置属性：AttributeHelper.setPlayerAttribute(玩家，属性来源，属性字符串list)
 */
public class DragonCoreUpdateHandler implements Listener {

    @EventHandler
    public void onSlotUpdate(@NotNull PlayerSlotUpdateEvent e) {
        Player player = e.getPlayer();
        ISlot slot = GemCraft.getIns().getDragonCoreSlotMap().get(e.getIdentifier());
        if (slot != null) {
            UpdateExecutor.update(player, slot);
        }
    }

}
