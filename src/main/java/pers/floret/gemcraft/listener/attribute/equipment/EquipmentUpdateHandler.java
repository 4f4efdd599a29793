/*
 * Turns player events that can change worn or held items into attribute refresh requests for the
 * affected slots through UpdateExecutor. The handlers choose the slots from event data only; the
 * items themselves are read later by the update event's listener. Death and quit clear all
 * attributes instead. Join, respawn, drops and shift-clicks on non-empty items refresh every slot
 * the plugin registers.
 */
package pers.floret.gemcraft.listener.attribute.equipment;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.api.event.AbsorbAfterEvent;
import pers.floret.gemcraft.listener.attribute.slot.PlayerArmorSlot;
import pers.floret.gemcraft.listener.attribute.slot.PlayerHandSlot;
import pers.floret.gemcraft.util.nms.ItemUtils;

/**
 * 更新属性核心逻辑：
 * 1. 触发点：几种容易触发的监听
 * 2. 判断触发的影响：首先获取装备的lore list，然后取出所有0_gem，1_gem...，获取每个gem上的attributes list
 * 3. 设置属性：AttributeHelper.setPlayerAttribute(玩家，属性来源，属性字符串list)
 */
public class EquipmentUpdateHandler implements Listener {

    /**
     * AbsorbAfterEvent 触发后会更新主手属性
     */
    @EventHandler
    public void onAbsorbAfter(@NotNull AbsorbAfterEvent e) {
        if (e.isCancelled()) return;
        Player player = e.getPlayer();
        UpdateExecutor.update(player, PlayerHandSlot.MAIN);
    }

    /**
     * 玩家在物品栏点击物品会更新属性
     * 1. 点击盔甲栏会更新对应盔甲属性
     * 2. 点击快捷栏，手持的物品发生变更会更新主手属性
     * 3. 点击副手物品栏，更新副手属性
     * 4. shift点击非空物品会更新所有属性
     */
    @EventHandler
    public void onClick(@NotNull InventoryClickEvent e) {
        if (e.isCancelled()) return;
        // Views are matched by a case-sensitive substring of the title. A view whose title
        // contains none of these three words is skipped entirely.
        String invName = e.getView().getTitle();
        if (!(invName.contains("container")
                || invName.contains("Repair")
                || invName.contains("Crafting"))) {
            return;
        }
        // This index is within the clicked inventory. In the player inventory, 0 to 8 is the
        // hotbar, 36 to 39 the armour and 40 the off hand.
        int index = e.getSlot();
        Player player = (Player) e.getWhoClicked();
        PlayerArmorSlot slot = PlayerArmorSlot.getSlot(index);
        // A shift-click can move the item to another slot, so every slot is refreshed. The branch
        // below can still send a second request for the clicked slot.
        if (e.isShiftClick() && ItemUtils.notEmpty(e.getCurrentItem())) {
            UpdateExecutor.update(player, GemCraft.getIns().getSlots());
        }
        if (slot != null) {
            UpdateExecutor.update(player, slot);
        } else if (index == 40) {
            UpdateExecutor.update(player, PlayerHandSlot.OFF);
        } else if (index >= 0 && index <= 8) {
            UpdateExecutor.update(player, PlayerHandSlot.MAIN);
        }
    }

    /**
     * 玩家在物品栏切换手持物品会更新属性
     * 更新主手属性
     */
    @EventHandler
    public void onItemHeld(@NotNull PlayerItemHeldEvent e) {
        if (e.isCancelled()) return;
        Player player = e.getPlayer();
        UpdateExecutor.update(player, PlayerHandSlot.MAIN);
    }

    /**
     * 玩家通过F键切换手上物品之后会更新属性
     */
    @EventHandler
    public void onSwapHand(@NotNull PlayerSwapHandItemsEvent e) {
        if (e.isCancelled()) return;
        Player player = e.getPlayer();
        // A swap changes both hands at once, so both are refreshed in one request.
        UpdateExecutor.update(player, PlayerHandSlot.MAIN, PlayerHandSlot.OFF);
    }

    /**
     * 玩家通过右键快捷装备盔甲会更新盔甲属性
     */
    @EventHandler
    public void onInteract(@NotNull PlayerInteractEvent e) {
        // Only right-click actions with an item in hand can equip armour directly. A click in the
        // air always denies the block, so only a denied use of the item stops the update.
        if (e.useItemInHand() == Event.Result.DENY
            || !e.getAction().name().contains("RIGHT")
            || ItemUtils.isEmpty(e.getItem())) {
            return;
        }
        Player player = e.getPlayer();
        String name = e.getItem().getType().name();
        // The armour type comes from the material name, so any material containing these words
        // counts. The hands are refreshed too, since the armour leaves the hand it was held in.
        if (name.contains("HELMET")) {
            UpdateExecutor.update(player, PlayerArmorSlot.HELMET, PlayerHandSlot.MAIN, PlayerHandSlot.OFF);
        } else if (name.contains("CHESTPLATE")) {
            UpdateExecutor.update(player, PlayerArmorSlot.CHESTPLATE, PlayerHandSlot.MAIN, PlayerHandSlot.OFF);
        } else if (name.contains("LEGGINGS")) {
            UpdateExecutor.update(player, PlayerArmorSlot.LEGGINGS, PlayerHandSlot.MAIN, PlayerHandSlot.OFF);
        } else if (name.contains("BOOTS")) {
            UpdateExecutor.update(player, PlayerArmorSlot.BOOTS, PlayerHandSlot.MAIN, PlayerHandSlot.OFF);
        }
    }

    /**
     * 玩家在局外丢弃物品时会更新属性
     */
    @EventHandler
    public void onDropItem(@NotNull PlayerDropItemEvent e) {
        if (e.isCancelled()) return;
        Player player = e.getPlayer();
        // A drop can come from the held item or from an open inventory, so every slot is
        // refreshed.
        UpdateExecutor.update(player, GemCraft.getIns().getSlots());
    }

    /**
     * 玩家在局外捡取物品时会更新属性
     */
    @EventHandler
    public void onPickupItem(@NotNull EntityPickupItemEvent e) {
        if (e.isCancelled()) return;
        // Only players receive attributes; other entities picking up items are ignored.
        if (!(e.getEntity() instanceof Player)) return;
        Player player = (Player) e.getEntity();
        // A picked-up item may fill the selected hotbar slot, so only the main hand is refreshed.
        UpdateExecutor.update(player, PlayerHandSlot.MAIN);
    }

    /**
     * 玩家重生后属性会更新
     */
    @EventHandler (ignoreCancelled = true)
    public void onRespawn(@NotNull PlayerRespawnEvent e) {
        Player player = e.getPlayer();
        // Death cleared everything, so all slots are rebuilt from the current equipment.
        UpdateExecutor.update(player, GemCraft.getIns().getSlots());
    }

    /**
     * 玩家死亡时需要清空属性
     */
    @EventHandler (ignoreCancelled = true)
    public void onDeath(@NotNull PlayerDeathEvent e) {
        Player player = e.getEntity();
        // Attributes are cleared rather than recomputed here; the respawn handler restores them.
        UpdateExecutor.clear(player);
    }

    /**
     * 玩家进入游戏时会更新属性
     */
    @EventHandler (ignoreCancelled = true)
    public void onJoin(@NotNull PlayerJoinEvent e) {
        Player player = e.getPlayer();
        // Nothing is known about the player's equipment yet, so every registered slot is read.
        UpdateExecutor.update(player, GemCraft.getIns().getSlots());
    }

    /**
     * 玩家退出游戏时需要清空属性
     */
    @EventHandler (ignoreCancelled = true)
    public void onQuit(@NotNull PlayerQuitEvent e) {
        Player player = e.getPlayer();
        UpdateExecutor.clear(player);
    }

}
