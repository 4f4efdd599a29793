/*
 * Routes clicks and drags in the plugin's gem guis, found by matching the view title against each
 * configured gui. Each raw slot is classified through the gui's layout string into a ClickSlot;
 * display slots, panes and buttons are locked, input slots let the item move, and buttons or input
 * changes schedule a GuiExecutor for the next tick. Shift-clicks are handled by hand: the vanilla
 * move is cancelled and the stack is moved between the player's inventory and free input slots,
 * after which all four info refreshes are scheduled.
 */
package pers.floret.gemcraft.listener.inventory;

import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.gui.CustomInventory;
import pers.floret.gemcraft.listener.inventory.absorb.AbsorbButton;
import pers.floret.gemcraft.listener.inventory.absorb.AbsorbInfoRefresh;
import pers.floret.gemcraft.listener.inventory.remove.RemoveButton;
import pers.floret.gemcraft.listener.inventory.remove.RemoveInfoRefresh;
import pers.floret.gemcraft.listener.inventory.unlock.UnlockButton;
import pers.floret.gemcraft.listener.inventory.unlock.UnlockInfoRefresh;
import pers.floret.gemcraft.listener.inventory.upgrade.UpgradeButton;
import pers.floret.gemcraft.listener.inventory.upgrade.UpgradeInfoRefresh;
import pers.floret.gemcraft.util.InventoryUtils;
import pers.floret.gemcraft.util.Scheduler;
import pers.floret.gemcraft.util.nms.ItemUtils;

public class ClickGuiHandler implements Listener {

    @EventHandler
    public void onClick(@NotNull InventoryClickEvent e) {
        if (e.getWhoClicked() instanceof Player) {
            Player player = (Player) e.getWhoClicked();
            Inventory topInv = e.getView().getTopInventory();

            // Double-click is denied everywhere in the view, since collecting matching stacks to
            // the cursor could pull items out of locked gui slots.
            if (e.getClick().equals(ClickType.DOUBLE_CLICK)) {
                e.setResult(Event.Result.DENY);
                e.setCancelled(true);
            }

            int rawSlot = e.getRawSlot();
            // Clicks outside the window carry a negative raw slot and have nothing to classify.
            if (rawSlot < 0) return;

            // If the layout is as long as the top inventory, player-inventory raw slots fall past
            // it and are classed AIR, e.g. raw slot 40 against a 27-character layout.
            ClickSlot clickSlot = getClickSlot(topInv, rawSlot);
            switch (clickSlot) {
                case AIR:
                    break;
                case PANE:
                case ABSORB_MATERIAL_SHOW:
                case UPGRADE_MATERIAL_SHOW:
                    e.setResult(Event.Result.DENY);
                    e.setCancelled(true);
                    break;
                case ABSORB_GEM:
                case ABSORB_PROB_ADD:
                    // Input slots keep the click allowed so the item really moves, and the refresh
                    // then recomputes the display in a task on the next tick.
                    run(player, new AbsorbInfoRefresh(), topInv, e, true);
                    break;
                // Placing equipment here schedules no refresh, and the click goes through
                // unchanged.
                case ABSORB_EQUIPMENT:
                    break;
                // The button schedules the absorb action, which reads the gui contents next tick;
                // the click itself is denied so the button item stays in place.
                case ABSORB_BUTTON:
                    run(player, new AbsorbButton(), topInv, e, false);
                    e.setResult(Event.Result.DENY);
                    e.setCancelled(true);
                    break;

                // Putting in or taking out equipment lets the click through and schedules the
                // remove info refresh.
                case REMOVE_EQUIPMENT:
                    run(player, new RemoveInfoRefresh(), topInv, e, true);
                    break;
                // Gem display slots are always locked; only a shift-click acts, handing the
                // clicked display stack to RemoveButton as its item.
                case REMOVE_GEM_SHOW:
                    e.setResult(Event.Result.DENY);
                    e.setCancelled(true);

                    if (e.isShiftClick())
                        run(player, new RemoveButton(), topInv, e.getCurrentItem(), e, false);
                    break;

                case UNLOCK_EQUIPMENT:
                    run(player, new UnlockInfoRefresh(), topInv, e, true);
                    break;
                // As with removal, a shift-click on a locked hole display passes that stack to
                // UnlockButton.
                case UNLOCK_HOLE_SHOW:
                    e.setResult(Event.Result.DENY);
                    e.setCancelled(true);

                    if (e.isShiftClick())
                        run(player, new UnlockButton(), topInv, e.getCurrentItem(), e, false);
                    break;

                case UPGRADE_GEM:
                case UPGRADE_PROB_ADD:
                    run(player, new UpgradeInfoRefresh(), topInv, e, true);
                    break;
                // The item to upgrade moves freely and schedules nothing on click.
                case UPGRADE_ITEM:
                    break;
                case UPGRADE_BUTTON:
                    run(player, new UpgradeButton(), topInv, e, false);
                    e.setResult(Event.Result.DENY);
                    e.setCancelled(true);
                    break;
            }

            // Shift-click inside a gui moves items between the player's inventory and the gui's input slots
            for (CustomInventory customInventory : GemCraft.getIns().getGuiManager().getGuiSettingMap().values()) {
                if (e.isShiftClick()) {
                    // Only the first gui whose title matches the view is handled, because of the
                    // break below.
                    if (customInventory.getTitle().equals(e.getView().getTitle())) {
                        // Raw slots at or past the top size belong to the player's inventory, so
                        // the stack goes into the gui; lower ones are gui slots, so the stack
                        // comes back out.
                        if (rawSlot >= topInv.getSize())
                            putInItemStack(e.getCurrentItem(), topInv);
                        if (rawSlot < topInv.getSize())
                            takeOutItemStack(player, topInv, rawSlot, e.getCurrentItem());

                        // All four refreshes are scheduled whatever the gui, each with allowClick
                        // false, which cancels the vanilla shift-move so only the manual move
                        // above takes effect.
                        run(player, new AbsorbInfoRefresh(), topInv, e, false);
                        run(player, new RemoveInfoRefresh(), topInv, e, false);
                        run(player, new UnlockInfoRefresh(), topInv, e, false);
                        run(player, new UpgradeInfoRefresh(), topInv, e, false);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Layout index i doubles as the top inventory slot, so each character of the layout describes
     * the slot at the same position. Each empty input slot, in layout order, receives a copy of
     * the stack, and the source stack is then reduced by its whole amount.
     */
    private void putInItemStack(ItemStack item, Inventory inv) {
        for (CustomInventory customInventory : GemCraft.getIns().getGuiManager().getGuiSettingMap().values()) {
            if (!customInventory.getTitle().equals(inv.getTitle())) continue;
            for (int i = 0; i < customInventory.getLayout().length(); i++) {
                char key = customInventory.getLayout().charAt(i);
                String id = customInventory.getSlots().get(key).getId();
                switch (id) {
                    case "absorb_equipment":
                    case "absorb_gem":
                    case "absorb_prob_add":
                    case "remove_equipment":
                    case "unlock_equipment":
                    case "upgrade_gem":
                    case "upgrade_item":
                    case "upgrade_prob_add":
                        if (ItemUtils.isEmpty(inv.getItem(i))) {
                            inv.setItem(i, item.clone());
                            ItemUtils.takeAmount(item, item.getAmount());
                        }
                        break;
                }
            }
        }
    }

    /**
     * Only a raw slot inside the layout and mapped to an input id is emptied: a copy goes to the
     * player through safeGiveItem and the clicked stack is reduced by its whole amount. Locked
     * slots such as panes give nothing back.
     */
    private void takeOutItemStack(Player p, Inventory inv, int rawSlot, ItemStack item) {
        for (CustomInventory customInventory : GemCraft.getIns().getGuiManager().getGuiSettingMap().values()) {
            if (!customInventory.getTitle().equals(inv.getTitle())) continue;
            if (rawSlot >= customInventory.getLayout().length()) continue;
            char key = customInventory.getLayout().charAt(rawSlot);
            String id = customInventory.getSlots().get(key).getId();
            switch (id) {
                case "absorb_equipment":
                case "absorb_gem":
                case "absorb_prob_add":
                case "remove_equipment":
                case "unlock_equipment":
                case "upgrade_gem":
                case "upgrade_item":
                case "upgrade_prob_add":
                    if (ItemUtils.notEmpty(item)) {
                        InventoryUtils.safeGiveItem(p, item.clone());
                        ItemUtils.takeAmount(item, item.getAmount());
                    }
                    break;
            }
        }
    }

    /**
     * Shorthand for executors that take no clicked stack; they receive null as item.
     */
    private void run(Player player, GuiExecutor ge, Inventory inv, InventoryClickEvent e, boolean allowClick) {
        run(player, ge, inv, null, e, allowClick);
    }

    /**
     * With allowClick false the click is denied as well, so the executor sees the inventory as it
     * was before this click; with true it sees the moved item.
     */
    private void run(Player player, GuiExecutor ge, Inventory inv, ItemStack item, InventoryClickEvent e, boolean allowClick) {
        // The executor runs in a main-thread task on the next tick, after the click has taken effect,
        // so it must not depend on this event's final state.
        Scheduler.runTask(() -> ge.run(player, inv, item));
        if (!allowClick) {
            e.setResult(Event.Result.DENY);
            e.setCancelled(true);
        }
    }

    /**
     * A drag is denied as a whole if any slot it covers is a pane, display or button, e.g.
     * spreading over an input slot and a pane cancels both; drags only over input slots or AIR
     * proceed.
     */
    @EventHandler
    public void onDrag(@NotNull InventoryDragEvent e) {
        if (e.getWhoClicked() instanceof Player) {
            Set<Integer> rawSlots = e.getRawSlots();
            for (int rawSlot : rawSlots) {
                ClickSlot clickSlot = getClickSlot(e.getInventory(), rawSlot);
                switch (clickSlot) {
                    case AIR:
                    case ABSORB_GEM:
                    case ABSORB_PROB_ADD:
                    case ABSORB_EQUIPMENT:
                    case REMOVE_EQUIPMENT:
                    case UNLOCK_EQUIPMENT:
                    case UPGRADE_GEM:
                    case UPGRADE_ITEM:
                    case UPGRADE_PROB_ADD:
                        break;
                    case PANE:
                    case ABSORB_MATERIAL_SHOW:
                    case UPGRADE_MATERIAL_SHOW:
                    case ABSORB_BUTTON:
                    case REMOVE_GEM_SHOW:
                    case UNLOCK_HOLE_SHOW:
                    case UPGRADE_BUTTON:
                        e.setResult(Event.Result.DENY);
                        e.setCancelled(true);
                        break;
                }
            }
        }
    }

    /**
     * Every gui whose title equals the inventory's title is checked, and a later match overwrites
     * an earlier one; no match, a raw slot beyond the layout or an id outside the listed ones
     * leaves AIR. Each layout character is looked up in the gui's slot map for its id, e.g. a
     * layout with 'b' at index 13 whose slot id is "absorb_button" gives ABSORB_BUTTON for raw
     * slot 13.
     */
    private ClickSlot getClickSlot(@NotNull Inventory inv, int rawSlot) {
        ClickSlot clickSlot = ClickSlot.AIR;
        for (CustomInventory customInventory : GemCraft.getIns().getGuiManager().getGuiSettingMap().values()) {
            if (!customInventory.getTitle().equals(inv.getTitle())) continue;
            if (rawSlot >= customInventory.getLayout().length()) continue;
            char key = customInventory.getLayout().charAt(rawSlot);
            String id = customInventory.getSlots().get(key).getId();
            switch (id) {
                case "pane":
                    clickSlot = ClickSlot.PANE;
                    break;
                case "absorb_button":
                    clickSlot = ClickSlot.ABSORB_BUTTON;
                    break;
                case "absorb_equipment":
                    clickSlot = ClickSlot.ABSORB_EQUIPMENT;
                    break;
                case "absorb_gem":
                    clickSlot = ClickSlot.ABSORB_GEM;
                    break;
                case "absorb_prob_add":
                    clickSlot = ClickSlot.ABSORB_PROB_ADD;
                    break;
                case "absorb_material_show":
                    clickSlot = ClickSlot.ABSORB_MATERIAL_SHOW;
                    break;
                case "remove_equipment":
                    clickSlot = ClickSlot.REMOVE_EQUIPMENT;
                    break;
                case "remove_gem_show":
                    clickSlot = ClickSlot.REMOVE_GEM_SHOW;
                    break;
                case "unlock_equipment":
                    clickSlot = ClickSlot.UNLOCK_EQUIPMENT;
                    break;
                case "unlock_hole_show":
                    clickSlot = ClickSlot.UNLOCK_HOLE_SHOW;
                    break;
                case "upgrade_button":
                    clickSlot = ClickSlot.UPGRADE_BUTTON;
                    break;
                case "upgrade_gem":
                    clickSlot = ClickSlot.UPGRADE_GEM;
                    break;
                case "upgrade_item":
                    clickSlot = ClickSlot.UPGRADE_ITEM;
                    break;
                case "upgrade_prob_add":
                    clickSlot = ClickSlot.UPGRADE_PROB_ADD;
                    break;
                case "upgrade_material_show":
                    clickSlot = ClickSlot.UPGRADE_MATERIAL_SHOW;
                    break;
            }
        }
        return clickSlot;
    }
}
