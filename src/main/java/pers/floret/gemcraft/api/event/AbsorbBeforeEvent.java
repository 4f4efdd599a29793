/*
 * Cancellable Bukkit event with the same five values as AbsorbAfterEvent: player, equipment item,
 * gem item, inventory and a probability, all replaceable by listeners. It keeps its own
 * HandlerList, so listeners registered for one of the two classes never receive the other.
 */
package pers.floret.gemcraft.api.event;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class AbsorbBeforeEvent extends BaseEvent implements Cancellable {

    private ItemStack currentEquipment;
    private ItemStack currentGem;
    private Inventory currentInv;
    /**
     * Held as a plain double with no bounds check; setAbsorbProb also overwrites it unchecked.
     */
    private double absorbProb;

    /**
     * Defaults to false until a listener cancels.
     */
    private boolean cancelled = false;
    /**
     * Static so all instances share it, as Bukkit requires; getHandlerList and getHandlers both
     * return this one object.
     */
    private static final HandlerList handlers = new HandlerList();

    public AbsorbBeforeEvent(Player who, ItemStack currentEquipment, ItemStack currentGem, Inventory currentInv, double absorbProb) {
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
