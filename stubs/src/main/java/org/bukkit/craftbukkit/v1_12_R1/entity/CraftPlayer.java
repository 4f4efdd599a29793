// Stand-in for CraftBukkit 1.12's CraftPlayer (implements Player), for running GemCraft without a server.
// Messages and titles are logged to the console and kept for tests; chat("/...") runs a command; clicks, drags
// and pick-ups can be simulated (stand-in extras) and fire the events a server fires.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event.Result;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Player state lives in fields, and the server's side effects are reduced to log lines, recorded
 * lists and fired events; the simulated clicks, drags and pick-ups follow vanilla only in part, as
 * noted below.
 */
public class CraftPlayer extends CraftHumanEntity implements Player {
    private volatile boolean op;
    private final Map<String, Boolean> permissions = new ConcurrentHashMap<>();
    private volatile String displayName;
    private volatile Scoreboard scoreboard;
    private final List<String> receivedMessages = Collections.synchronizedList(new ArrayList<>());
    private final List<Title> receivedTitles = Collections.synchronizedList(new ArrayList<>());

    public CraftPlayer(CraftServer server, String name, UUID uuid, CraftWorld world) {
        super(server, world, world.getSpawnLocation(), EntityType.PLAYER, uuid, name);
        this.displayName = name;
        world.addEntity(this);
    }

    @Override
    public EntityType getType() { return EntityType.PLAYER; }

    // ---- CommandSender / OfflinePlayer ----

    @Override
    public void sendMessage(String message) {
        if (message == null) return;
        receivedMessages.add(message);
        server.log("[" + getName() + "] " + message);
    }

    /** Stand-in extra: every message sent to this player, in order. */
    public List<String> getReceivedMessages() { return receivedMessages; }

    @Override
    public boolean isOp() { return op; }

    @Override
    public void setOp(boolean value) { op = value; }

    /** An explicitly set permission, else true for an op (Bukkit's default for undeclared nodes). */
    @Override
    public boolean hasPermission(String name) {
        if (name == null) throw new IllegalArgumentException("Permission name cannot be null");
        // Defaults that a plug-in registers for a node (such as true for everyone) are ignored
        // here, so a node not added with addPermission is true only for an op.
        Boolean value = permissions.get(name.toLowerCase(Locale.ENGLISH));
        return value != null ? value : isOp();
    }

    /** Stand-in extra: grants a permission node (as a permissions plug-in would). */
    public void addPermission(String node) { permissions.put(node.toLowerCase(Locale.ENGLISH), true); }

    @Override
    public boolean isOnline() { return server.getPlayer(getUniqueId()) == this; }

    @Override
    public Player getPlayer() { return isOnline() ? this : null; }

    @Override
    public boolean isValid() { return super.isValid() && isOnline(); }

    // ---- Player ----

    @Override
    public String getDisplayName() { return displayName; }

    /** "/cmd args" runs the command as the server does for a typed command; other text is broadcast. */
    @Override
    public void chat(String msg) {
        // A server first passes command text through PlayerCommandPreprocessEvent and chat through
        // AsyncPlayerChatEvent; here neither event fires, so their listeners never see this text.
        if (msg.startsWith("/")) {
            server.log(getName() + " issued server command: " + msg);
            server.dispatchCommand(this, msg.substring(1));
        } else {
            server.broadcastMessage("<" + getDisplayName() + "> " + msg);
        }
    }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        Title t = new Title(title, subtitle, fadeIn, stay, fadeOut);
        receivedTitles.add(t);
        server.log("[" + getName() + "] " + t);
    }

    /** Stand-in extra: every title sent to this player, in order. */
    public List<Title> getReceivedTitles() { return receivedTitles; }

    /** Stand-in extra: a title as sent to the client. */
    public static final class Title {
        public final String title, subtitle;
        public final int fadeIn, stay, fadeOut;

        Title(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
            this.title = title;
            this.subtitle = subtitle;
            this.fadeIn = fadeIn;
            this.stay = stay;
            this.fadeOut = fadeOut;
        }

        @Override
        public String toString() {
            return "title: " + title + " | subtitle: " + subtitle + " (" + fadeIn + "/" + stay + "/" + fadeOut + ")";
        }
    }

    @Override
    public Scoreboard getScoreboard() {
        Scoreboard board = scoreboard;
        return board != null ? board : server.getScoreboardManager().getMainScoreboard();
    }

    // ---- death and respawn ----

    /** As EntityPlayer.die: PlayerDeathEvent with the inventory as drops, then drops them and clears it. */
    @Override
    protected void die() {
        health = 0;
        List<ItemStack> loot = new ArrayList<>();
        for (ItemStack item : getInventory().getContents()) if (item != null) loot.add(item);
        org.bukkit.entity.Entity by = lastDamager;
        String message = by != null ? getName() + " was slain by " + by.getName() : getName() + " died";
        // The dropped experience is fixed at 0, where a server derives it from the player's level;
        // the death message is built only from the last damager, not from the server's combat
        // tracker.
        PlayerDeathEvent event = new PlayerDeathEvent(this, loot, 0, message);
        server.getPluginManager().callEvent(event);
        for (ItemStack stack : event.getDrops()) {
            if (stack == null || stack.getType() == Material.AIR || stack.getAmount() <= 0) continue;
            world.dropItemNaturally(getLocation(), stack);
        }
        if (getOpenInventory().getType() != InventoryType.CRAFTING && getOpenInventory().getType() != InventoryType.CREATIVE) {
            closeInventory();
        }
        String deathMessage = event.getDeathMessage();
        if (deathMessage != null && !deathMessage.isEmpty()) server.broadcastMessage(deathMessage);
        if (!event.getKeepInventory()) getInventory().clear();
    }

    /** Stand-in extra: the respawn button. Fires PlayerRespawnEvent and brings the dead player back. */
    public PlayerRespawnEvent respawn() {
        if (!isDead()) throw new IllegalStateException(getName() + " is not dead");
        // A server offers the bed spawn when one is set; here the location is always the world
        // spawn and isBedSpawn is false. Only health, the killer and the last damager are reset,
        // not food, fire or experience.
        PlayerRespawnEvent event = new PlayerRespawnEvent(this, world.getSpawnLocation(), false);
        server.getPluginManager().callEvent(event);
        moveTo(event.getRespawnLocation());
        health = getMaxHealth();
        killer = null;
        lastDamager = null;
        return event;
    }

    // ---- simulated inventory actions (stand-in extras) ----

    private static boolean empty(ItemStack item) {
        return item == null || item.getType() == Material.AIR || item.getAmount() <= 0;
    }

    private static int rawSlotCount(InventoryView view) {
        int top = view.getTopInventory().getSize();
        boolean own = view.getType() == InventoryType.CRAFTING || view.getType() == InventoryType.CREATIVE;
        return top + 36 + (own ? 5 : 0);
    }

    private static SlotType slotType(InventoryView view, int rawSlot) {
        if (rawSlot == InventoryView.OUTSIDE) return SlotType.OUTSIDE;
        boolean own = view.getType() == InventoryType.CRAFTING || view.getType() == InventoryType.CREATIVE;
        if (rawSlot < view.getTopInventory().getSize()) {
            if (own) return rawSlot == 0 ? SlotType.RESULT : SlotType.CRAFTING;
            return SlotType.CONTAINER;
        }
        int slot = view.convertSlot(rawSlot);
        if (slot >= 36 && slot <= 39) return SlotType.ARMOR;
        return slot < 9 ? SlotType.QUICKBAR : SlotType.CONTAINER;
    }

    private static InventoryAction action(ClickType click, SlotType type, ItemStack current, ItemStack cursor) {
        boolean noSlot = empty(current), noCursor = empty(cursor);
        if (type == SlotType.OUTSIDE) {
            if (noCursor) return InventoryAction.NOTHING;
            return click.isRightClick() ? InventoryAction.DROP_ONE_CURSOR : InventoryAction.DROP_ALL_CURSOR;
        }
        switch (click) {
            case LEFT:
                if (noSlot) return noCursor || type == SlotType.RESULT ? InventoryAction.NOTHING : InventoryAction.PLACE_ALL;
                if (noCursor) return InventoryAction.PICKUP_ALL;
                if (type == SlotType.RESULT) return InventoryAction.NOTHING;
                if (current.isSimilar(cursor)) {
                    int room = current.getMaxStackSize() - current.getAmount();
                    if (room <= 0) return InventoryAction.NOTHING;
                    return cursor.getAmount() <= room ? InventoryAction.PLACE_ALL : InventoryAction.PLACE_SOME;
                }
                return InventoryAction.SWAP_WITH_CURSOR;
            case RIGHT:
                if (noSlot) return noCursor || type == SlotType.RESULT ? InventoryAction.NOTHING : InventoryAction.PLACE_ONE;
                if (noCursor) return InventoryAction.PICKUP_HALF;
                if (type == SlotType.RESULT) return InventoryAction.NOTHING;
                if (current.isSimilar(cursor)) {
                    return current.getAmount() < current.getMaxStackSize() ? InventoryAction.PLACE_ONE : InventoryAction.NOTHING;
                }
                return InventoryAction.SWAP_WITH_CURSOR;
            case SHIFT_LEFT:
            case SHIFT_RIGHT:
                return noSlot ? InventoryAction.NOTHING : InventoryAction.MOVE_TO_OTHER_INVENTORY;
            case DOUBLE_CLICK:
                return noCursor ? InventoryAction.NOTHING : InventoryAction.COLLECT_TO_CURSOR;
            case DROP:
                return noSlot ? InventoryAction.NOTHING : InventoryAction.DROP_ONE_SLOT;
            case CONTROL_DROP:
                return noSlot ? InventoryAction.NOTHING : InventoryAction.DROP_ALL_SLOT;
            default:
                return InventoryAction.UNKNOWN;
        }
    }

    /**
     * Stand-in extra: a click on a raw slot of the open view (InventoryView.OUTSIDE for outside the window).
     * Fires InventoryClickEvent; unless its result is DENY, the server's move follows: left click picks up,
     * places, merges or swaps with the cursor; right click picks up half or places one; shift-click moves the
     * stack to the other inventory; double click collects similar stacks onto the cursor; (control) drop
     * drops one (all). Other click types fire the event only.
     */
    public InventoryClickEvent click(int rawSlot, ClickType click) {
        InventoryView view = getOpenInventory();
        if (rawSlot != InventoryView.OUTSIDE && (rawSlot < 0 || rawSlot >= rawSlotCount(view))) {
            throw new IllegalArgumentException("Raw slot " + rawSlot + " is not in the open view (" + rawSlotCount(view) + " slots)");
        }
        SlotType type = slotType(view, rawSlot);
        ItemStack current = type == SlotType.OUTSIDE ? null : view.getItem(rawSlot);
        InventoryAction action = action(click, type, current, getItemOnCursor());
        InventoryClickEvent event = new InventoryClickEvent(view, type, rawSlot, click, action);
        server.getPluginManager().callEvent(event);
        if (event.getResult() != Result.DENY && getOpenInventory() == view) {
            perform(view, rawSlot, type, click);
        }
        return event;
    }

    private void perform(InventoryView view, int rawSlot, SlotType type, ClickType click) {
        ItemStack cursor = empty(getItemOnCursor()) ? null : getItemOnCursor();
        if (type == SlotType.OUTSIDE) {
            if (cursor == null) return;
            if (click.isRightClick()) {
                ItemStack one = cursor.clone();
                one.setAmount(1);
                cursor.setAmount(cursor.getAmount() - 1);
                setItemOnCursor(cursor);
                world.dropItem(getLocation(), one);
            } else if (click.isLeftClick()) {
                setItemOnCursor(null);
                world.dropItem(getLocation(), cursor);
            }
            return;
        }
        ItemStack current = view.getItem(rawSlot);
        if (empty(current)) current = null;
        switch (click) {
            case LEFT:
                if (current == null) {
                    if (cursor != null && type != SlotType.RESULT) {
                        view.setItem(rawSlot, cursor);
                        setItemOnCursor(null);
                    }
                } else if (cursor == null) {
                    setItemOnCursor(current);
                    view.setItem(rawSlot, null);
                } else if (type == SlotType.RESULT) {
                    return;
                } else if (current.isSimilar(cursor)) {
                    int move = Math.min(cursor.getAmount(), current.getMaxStackSize() - current.getAmount());
                    if (move <= 0) return;
                    current.setAmount(current.getAmount() + move);
                    cursor.setAmount(cursor.getAmount() - move);
                    setItemOnCursor(cursor);
                } else {
                    view.setItem(rawSlot, cursor);
                    setItemOnCursor(current);
                }
                break;
            case RIGHT:
                if (current == null) {
                    if (cursor != null && type != SlotType.RESULT) {
                        ItemStack one = cursor.clone();
                        one.setAmount(1);
                        view.setItem(rawSlot, one);
                        cursor.setAmount(cursor.getAmount() - 1);
                        setItemOnCursor(cursor);
                    }
                } else if (cursor == null) {
                    int take = (current.getAmount() + 1) / 2;
                    ItemStack half = current.clone();
                    half.setAmount(take);
                    current.setAmount(current.getAmount() - take);
                    setItemOnCursor(half);
                } else if (type == SlotType.RESULT) {
                    return;
                } else if (current.isSimilar(cursor)) {
                    if (current.getAmount() >= current.getMaxStackSize()) return;
                    current.setAmount(current.getAmount() + 1);
                    cursor.setAmount(cursor.getAmount() - 1);
                    setItemOnCursor(cursor);
                } else {
                    view.setItem(rawSlot, cursor);
                    setItemOnCursor(current);
                }
                break;
            case SHIFT_LEFT:
            case SHIFT_RIGHT:
                if (current != null) shiftMove(view, rawSlot, current);
                break;
            case DOUBLE_CLICK:
                if (cursor == null) return;
                int total = rawSlotCount(view);
                for (int raw = 0; raw < total && cursor.getAmount() < cursor.getMaxStackSize(); raw++) {
                    ItemStack item = view.getItem(raw);
                    if (empty(item) || !item.isSimilar(cursor) || slotType(view, raw) == SlotType.RESULT) continue;
                    int move = Math.min(item.getAmount(), cursor.getMaxStackSize() - cursor.getAmount());
                    item.setAmount(item.getAmount() - move);
                    cursor.setAmount(cursor.getAmount() + move);
                }
                setItemOnCursor(cursor);
                break;
            case DROP:
            case CONTROL_DROP:
                if (current == null) return;
                ItemStack dropped = current.clone();
                int amount = click == ClickType.DROP ? 1 : current.getAmount();
                dropped.setAmount(amount);
                current.setAmount(current.getAmount() - amount);
                world.dropItem(getLocation(), dropped);
                break;
            default:
                break;
        }
    }

    /** Vanilla shift-click: merge onto similar stacks, then fill empty slots, over the target raw slots. */
    private void shiftMove(InventoryView view, int rawSlot, ItemStack stack) {
        int top = view.getTopInventory().getSize();
        List<Integer> targets = new ArrayList<>();
        boolean own = view.getType() == InventoryType.CRAFTING || view.getType() == InventoryType.CREATIVE;
        // Unlike vanilla, armor is never routed to the armor slots, and a shift-click on the
        // crafting result moves that one stack instead of crafting repeatedly.
        if (own) {
            if (rawSlot == 0) {
                for (int raw = 44; raw >= 9; raw--) targets.add(raw);
            } else if (rawSlot >= 9 && rawSlot <= 35) {
                for (int raw = 36; raw <= 44; raw++) targets.add(raw);
            } else if (rawSlot >= 36 && rawSlot <= 44) {
                for (int raw = 9; raw <= 35; raw++) targets.add(raw);
            } else {
                for (int raw = 9; raw <= 44; raw++) targets.add(raw);
            }
        } else if (rawSlot < top) {
            for (int raw = top + 35; raw >= top; raw--) targets.add(raw);
        } else {
            for (int raw = 0; raw < top; raw++) targets.add(raw);
        }
        for (int pass = 0; pass < 2 && stack.getAmount() > 0; pass++) {
            for (int raw : targets) {
                if (stack.getAmount() <= 0) break;
                ItemStack there = view.getItem(raw);
                if (pass == 0 && !empty(there) && there.isSimilar(stack)) {
                    int move = Math.min(stack.getAmount(), there.getMaxStackSize() - there.getAmount());
                    if (move <= 0) continue;
                    there.setAmount(there.getAmount() + move);
                    stack.setAmount(stack.getAmount() - move);
                } else if (pass == 1 && empty(there)) {
                    ItemStack moved = stack.clone();
                    int move = Math.min(stack.getAmount(), Math.min(stack.getMaxStackSize(), view.getTopInventory().getMaxStackSize()));
                    moved.setAmount(move);
                    view.setItem(raw, moved);
                    stack.setAmount(stack.getAmount() - move);
                }
            }
        }
    }

    /**
     * Stand-in extra: drags the cursor stack over raw slots of the open view (right = one per slot, else an
     * even split). Fires InventoryDragEvent; unless its result is DENY the slots and the cursor are updated.
     */
    public InventoryDragEvent drag(boolean right, int... rawSlots) {
        ItemStack cursor = getItemOnCursor();
        if (empty(cursor)) throw new IllegalStateException("Nothing on the cursor to drag");
        InventoryView view = getOpenInventory();
        List<Integer> eligible = new ArrayList<>();
        for (int raw : rawSlots) {
            if (raw < 0 || raw >= rawSlotCount(view)) throw new IllegalArgumentException("Raw slot " + raw + " is not in the open view");
            ItemStack there = view.getItem(raw);
            if ((empty(there) || there.isSimilar(cursor)) && !eligible.contains(raw)) eligible.add(raw);
        }
        if (eligible.isEmpty()) throw new IllegalArgumentException("No slot can take the cursor stack");
        int per = right ? 1 : Math.max(1, cursor.getAmount() / eligible.size());
        int remaining = cursor.getAmount();
        Map<Integer, ItemStack> newItems = new LinkedHashMap<>();
        for (int raw : eligible) {
            if (remaining <= 0) break;
            ItemStack there = view.getItem(raw);
            int base = empty(there) ? 0 : there.getAmount();
            int add = Math.min(per, Math.min(cursor.getMaxStackSize() - base, remaining));
            if (add <= 0) continue;
            ItemStack item = cursor.clone();
            item.setAmount(base + add);
            newItems.put(raw, item);
            remaining -= add;
        }
        ItemStack newCursor = null;
        if (remaining > 0) {
            newCursor = cursor.clone();
            newCursor.setAmount(remaining);
        }
        InventoryDragEvent event = new InventoryDragEvent(view, newCursor, cursor.clone(), right, newItems);
        server.getPluginManager().callEvent(event);
        if (event.getResult() != Result.DENY) {
            for (Map.Entry<Integer, ItemStack> entry : newItems.entrySet()) view.setItem(entry.getKey(), entry.getValue());
            setItemOnCursor(event.getCursor());
        }
        return event;
    }

    /**
     * Stand-in extra: the player walks over a dropped item (its pick-up delay taken as over). Fires
     * EntityPickupItemEvent when some of it fits; unless cancelled, that part goes into the inventory and
     * the item entity keeps the rest (or is removed). Returns the event, or null when nothing fits.
     */
    public EntityPickupItemEvent pickup(Item item) {
        ItemStack stack = item.getItemStack();
        if (item.isDead() || empty(stack)) throw new IllegalArgumentException("The item is gone");
        int canHold = 0;
        for (ItemStack there : getInventory().getStorageContents()) {
            if (empty(there)) canHold += stack.getMaxStackSize();
            else if (there.isSimilar(stack)) canHold += Math.max(0, there.getMaxStackSize() - there.getAmount());
        }
        canHold = Math.min(canHold, stack.getAmount());
        if (canHold <= 0) return null;
        // A 1.12 server fires the deprecated PlayerPickupItemEvent before this event; here only
        // EntityPickupItemEvent fires.
        EntityPickupItemEvent event = new EntityPickupItemEvent(this, item, stack.getAmount() - canHold);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return event;
        ItemStack taken = stack.clone();
        taken.setAmount(canHold);
        getInventory().addItem(taken);
        stack.setAmount(stack.getAmount() - canHold);
        if (stack.getAmount() <= 0) item.remove();
        return event;
    }

    @Override
    public String toString() { return "CraftPlayer{name=" + getName() + '}'; }
}
