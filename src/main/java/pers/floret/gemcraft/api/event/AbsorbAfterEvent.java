/*
 * Cancellable Bukkit event carrying a player, an equipment item, a gem item, an inventory and a
 * probability value, each of which listeners can read and replace through the setters. Nothing
 * here validates the values: null items or a probability outside 0 to 1 are stored as given.
 */
package pers.floret.gemcraft.api.event;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class AbsorbAfterEvent extends BaseEvent implements Cancellable {

    private ItemStack currentEquipment;
    private ItemStack currentGem;
    private Inventory currentInv;
    private double absorbProb;

    /**
     * Starts false, so the event stays uncancelled unless a listener calls setCancelled(true).
     */
    private boolean cancelled = false;
    /**
     * One list shared by every instance of this class; Bukkit finds it through the static
     * getHandlerList when registering listeners, and getHandlers returns the same object.
     */
    private static final HandlerList handlers = new HandlerList();

    public AbsorbAfterEvent(Player who, ItemStack currentEquipment, ItemStack currentGem, Inventory currentInv, double absorbProb) {
        super(who);
        this.currentEquipment = currentEquipment;
        this.currentGem = currentGem;
        this.currentInv = currentInv;
        this.absorbProb = absorbProb;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    public ItemStack getCurrentEquipment() {
        return currentEquipment;
    }

    public ItemStack getCurrentGem() {
        return currentGem;
    }

    public Inventory getCurrentInv() {
        return currentInv;
    }

    public double getAbsorbProb() {
        return absorbProb;
    }

    public void setCurrentEquipment(ItemStack currentEquipment) {
        this.currentEquipment = currentEquipment;
    }

    public void setCurrentGem(ItemStack currentGem) {
        this.currentGem = currentGem;
    }

    public void setCurrentInv(Inventory currentInv) {
        this.currentInv = currentInv;
    }

    public void setAbsorbProb(double absorbProb) {
        this.absorbProb = absorbProb;
    }
}
