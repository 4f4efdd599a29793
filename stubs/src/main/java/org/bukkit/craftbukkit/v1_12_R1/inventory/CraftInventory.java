// Stand-in for CraftBukkit 1.12's CraftInventory (implements Inventory), for running GemCraft without a server.
// As CraftBukkit's mirrors, getItem/getContents give the stored stacks themselves (changes to them show in the
// inventory), setItem stores a copy, and a stack of AIR or with an amount of 0 is an empty slot (read as null).
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class CraftInventory implements Inventory {
    protected final ItemStack[] items;
    private final InventoryHolder holder;
    private final InventoryType type;
    private final String title;
    private volatile int maxStack = 64;
    private final List<HumanEntity> viewers = new CopyOnWriteArrayList<>();

    /** What Bukkit.createInventory(owner, size, title) makes: a chest-like inventory. */
    public CraftInventory(InventoryHolder holder, int size, String title) {
        this(holder, InventoryType.CHEST, size, title);
        if (size % 9 != 0) throw new IllegalArgumentException("Chests must have a size that is a multiple of 9!");
    }

    protected CraftInventory(InventoryHolder holder, InventoryType type, int size, String title) {
        if (title == null) throw new IllegalArgumentException("Title cannot be null");
        this.holder = holder;
        this.type = type;
        this.title = title;
        this.items = new ItemStack[size];
    }

    static boolean isEmpty(ItemStack item) {
        return item == null || item.getType() == Material.AIR || item.getAmount() <= 0;
    }

    /** Number of leading slots that addItem/removeItem/first... work on (all, but the player's 36). */
    protected int storageSize() { return items.length; }

    @Override
    public int getSize() { return items.length; }

    @Override
    public int getMaxStackSize() { return maxStack; }

    @Override
    public String getName() { return title; }

    @Override
    public String getTitle() { return title; }

    @Override
    public InventoryType getType() { return type; }

    /** Stand-in internal: the view of this inventory opened or closed for a player. */
    public void onOpen(HumanEntity who) { if (!viewers.contains(who)) viewers.add(who); }

    public void onClose(HumanEntity who) { viewers.remove(who); }

    @Override
    public Location getLocation() {
        return holder instanceof Entity ? ((Entity) holder).getLocation() : null;
    }

    @Override
    public ItemStack getItem(int index) {
        synchronized (items) {
            ItemStack item = items[index];
            return isEmpty(item) ? null : item;
        }
    }

    @Override
    public void setItem(int index, ItemStack item) {
        synchronized (items) {
            items[index] = isEmpty(item) ? null : item.clone();
        }
    }

    @Override
    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[items.length];
        for (int i = 0; i < contents.length; i++) contents[i] = getItem(i);
        return contents;
    }

    protected ItemStack[] getSlots(int offset, int length) {
        ItemStack[] slots = new ItemStack[length];
        for (int i = 0; i < length; i++) slots[i] = getItem(offset + i);
        return slots;
    }

    @Override
    public ItemStack[] getStorageContents() { return getSlots(0, storageSize()); }

    @Override
    public boolean contains(Material material) {
        if (material == null) throw new IllegalArgumentException("Material cannot be null");
        for (ItemStack item : getStorageContents()) if (item != null && item.getType() == material) return true;
        return false;
    }

    @Override
    public boolean contains(ItemStack item) {
        if (item == null) return false;
        for (ItemStack i : getStorageContents()) if (item.equals(i)) return true;
        return false;
    }

    @Override
    public boolean contains(Material material, int amount) {
        if (material == null) throw new IllegalArgumentException("Material cannot be null");
        if (amount <= 0) return true;
        for (ItemStack item : getStorageContents()) {
            if (item != null && item.getType() == material && (amount -= item.getAmount()) <= 0) return true;
        }
        return false;
    }

    @Override
    public boolean contains(ItemStack item, int amount) {
        if (item == null) return false;
        if (amount <= 0) return true;
        for (ItemStack i : getStorageContents()) if (item.equals(i) && --amount <= 0) return true;
        return false;
    }

    @Override
    public HashMap<Integer, ItemStack> all(Material material) {
        if (material == null) throw new IllegalArgumentException("Material cannot be null");
        HashMap<Integer, ItemStack> slots = new HashMap<>();
        ItemStack[] inventory = getStorageContents();
        for (int i = 0; i < inventory.length; i++) {
            if (inventory[i] != null && inventory[i].getType() == material) slots.put(i, inventory[i]);
        }
        return slots;
    }

    @Override
    public HashMap<Integer, ItemStack> all(ItemStack item) {
        HashMap<Integer, ItemStack> slots = new HashMap<>();
        if (item != null) {
            ItemStack[] inventory = getStorageContents();
            for (int i = 0; i < inventory.length; i++) if (item.equals(inventory[i])) slots.put(i, inventory[i]);
        }
        return slots;
    }

    private int first(ItemStack item, boolean withAmount) {
        if (item == null) return -1;
        ItemStack[] inventory = getStorageContents();
        for (int i = 0; i < inventory.length; i++) {
            if (inventory[i] == null) continue;
            if (withAmount ? item.equals(inventory[i]) : item.isSimilar(inventory[i])) return i;
        }
        return -1;
    }

    @Override
    public int firstEmpty() {
        ItemStack[] inventory = getStorageContents();
        for (int i = 0; i < inventory.length; i++) if (inventory[i] == null) return i;
        return -1;
    }

    private int firstPartial(ItemStack item) {
        if (item == null) return -1;
        ItemStack[] inventory = getStorageContents();
        for (int i = 0; i < inventory.length; i++) {
            ItemStack cItem = inventory[i];
            if (cItem != null && cItem.getAmount() < cItem.getMaxStackSize() && cItem.isSimilar(item)) return i;
        }
        return -1;
    }

    /** Tops up similar stacks to their max stack size, then fills empty slots; returns what did not fit. */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        if (items == null) throw new IllegalArgumentException("Items cannot be null");
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        synchronized (this.items) {
            for (int i = 0; i < items.length; i++) {
                ItemStack item = items[i];
                if (item == null) throw new IllegalArgumentException("Item cannot be null");
                if (isEmpty(item)) continue;
                while (true) {
                    int firstPartial = firstPartial(item);
                    if (firstPartial == -1) {
                        int firstFree = firstEmpty();
                        if (firstFree == -1) {
                            leftover.put(i, item);
                            break;
                        }
                        // Unlike CraftBukkit 1.12, which caps a stack put into an empty slot only
                        // by the inventory's max stack size, this stub also caps it by the item's
                        // own max stack size. So 20 of an item whose max is 16 go into empty slots
                        // as 16 and then 4, not as one stack of 20.
                        int max = Math.min(getMaxStackSize(), item.getMaxStackSize());
                        if (item.getAmount() > max) {
                            ItemStack stack = item.clone();
                            stack.setAmount(max);
                            setItem(firstFree, stack);
                            item.setAmount(item.getAmount() - max);
                        } else {
                            setItem(firstFree, item);
                            break;
                        }
                    } else {
                        ItemStack partialItem = getItem(firstPartial);
                        int amount = item.getAmount();
                        int partialAmount = partialItem.getAmount();
                        int maxAmount = partialItem.getMaxStackSize();
                        if (amount + partialAmount <= maxAmount) {
                            partialItem.setAmount(amount + partialAmount);
                            break;
                        }
                        partialItem.setAmount(maxAmount);
                        item.setAmount(amount + partialAmount - maxAmount);
                    }
                }
            }
        }
        return leftover;
    }

    /** Removes the amounts of similar stacks; returns what could not be removed. */
    @Override
    public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
        if (items == null) throw new IllegalArgumentException("Items cannot be null");
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        synchronized (this.items) {
            for (int i = 0; i < items.length; i++) {
                ItemStack item = items[i];
                if (item == null) throw new IllegalArgumentException("Item cannot be null");
                int toDelete = item.getAmount();
                while (toDelete > 0) {
                    int first = first(item, false);
                    if (first == -1) {
                        item.setAmount(toDelete);
                        leftover.put(i, item);
                        break;
                    }
                    ItemStack itemStack = getItem(first);
                    int amount = itemStack.getAmount();
                    if (amount <= toDelete) {
                        toDelete -= amount;
                        clear(first);
                    } else {
                        itemStack.setAmount(amount - toDelete);
                        toDelete = 0;
                    }
                }
            }
        }
        return leftover;
    }

    @Override
    public void remove(Material material) {
        if (material == null) throw new IllegalArgumentException("Material cannot be null");
        ItemStack[] inventory = getStorageContents();
        for (int i = 0; i < inventory.length; i++) {
            if (inventory[i] != null && inventory[i].getType() == material) clear(i);
        }
    }

    @Override
    public void remove(ItemStack item) {
        ItemStack[] inventory = getStorageContents();
        for (int i = 0; i < inventory.length; i++) {
            if (inventory[i] != null && inventory[i].equals(item)) clear(i);
        }
    }

    @Override
    public void clear(int index) { setItem(index, null); }

    @Override
    public void clear() {
        for (int i = 0; i < getSize(); i++) clear(i);
    }

    @Override
    public ListIterator<ItemStack> iterator() { return new InventoryIterator(0); }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{type=" + type + ",title=" + title + ",size=" + items.length + '}';
    }

    /** Bukkit's InventoryIterator: walks the slots (null for empty ones); set() writes the slot. */
    private final class InventoryIterator implements ListIterator<ItemStack> {
        private int nextIndex;
        private Boolean lastDirection;

        InventoryIterator(int index) { nextIndex = index; }

        public boolean hasNext() { return nextIndex < getSize(); }

        public ItemStack next() {
            if (!hasNext()) throw new NoSuchElementException();
            lastDirection = true;
            return getItem(nextIndex++);
        }

        public int nextIndex() { return nextIndex; }

        public boolean hasPrevious() { return nextIndex > 0; }

        public ItemStack previous() {
            if (!hasPrevious()) throw new NoSuchElementException();
            lastDirection = false;
            return getItem(--nextIndex);
        }

        public int previousIndex() { return nextIndex - 1; }

        public void set(ItemStack item) {
            if (lastDirection == null) throw new IllegalStateException("No current item!");
            setItem(lastDirection ? nextIndex - 1 : nextIndex, item);
        }

        public void add(ItemStack item) { throw new UnsupportedOperationException("Can't change the size of an inventory!"); }

        public void remove() { throw new UnsupportedOperationException("Can't change the size of an inventory!"); }
    }
}
