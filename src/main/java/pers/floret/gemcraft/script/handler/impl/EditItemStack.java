/*
 * Edits an item's lore or display name for scripts by changing its ItemMeta and writing the meta
 * back. run reads the item, the kind of edit, a mode and a match text. Lore edits go through lore,
 * which finds anchor lines by substring and inserts, replaces or removes lines in the list in
 * place.
 */
package pers.floret.gemcraft.script.handler.impl;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.script.handler.MethodExecutor;
import pers.floret.gemcraft.script.method.MethodType;
import pers.floret.gemcraft.util.Strings;

/**
 * @Description 方法 编辑物品堆
 * @Dependence Strings
 */
public class EditItemStack implements MethodExecutor {

    private final MethodType type;

    public EditItemStack(MethodType type) {
        this.type = type;
    }

    @SuppressWarnings("all")
    @Override
    public Object run(@NotNull Object... args) {
        if (args.length > 3) {
            ItemStack item = new ItemStack(Material.STONE);
            // When the first argument is not an ItemStack, the edit goes to a new stone item that
            // is never returned, so the caller sees no change.
            if (args[0] instanceof ItemStack) {
                item = (ItemStack) args[0];
            }
            String type = args[1].toString();
            String model = args[2].toString();
            ItemMeta meta = item.getItemMeta();
            // 第五个参数为要添加的描述 仅编辑描述时需要
            List<String> addLore = args.length > 4 ? (List<String>) args[4] : new ArrayList<>();
            switch (type) {
                case "lore": {
                    // The lore is read from the meta (empty when the item has none), edited as a
                    // list, then written back; without the set calls the edit is lost.
                    List<String> itemLore = meta.hasLore() ? meta.getLore() : new ArrayList<>();
                    String match = args[3].toString();
                    lore(model, itemLore, match, addLore);
                    System.out.println(itemLore);
                    meta.setLore(itemLore);
                    break;
                }
                case "name":
                    // Only the replace mode renames, using args[3] as given; other modes leave the
                    // name unchanged.
                    if (model.equals("replace")) {
                        String match = args[3].toString();
                        meta.setDisplayName(match);
                    }
                    break;
            }
            // Writes the changed meta back onto the passed item, so the caller's ItemStack object
            // carries the edit even though run returns null.
            item.setItemMeta(meta);
            return null;
        } else {
            // The local type variable shadows the field, hence this.type here.
            throw new RuntimeException("[!] " + this.type.name() + " 参数不足 运行错误");
        }
    }

    private void lore(String model, List<String> itemLore, String match, List<String> addLore) {
        // Stays -1 when no line contains match, and in that case before and after change nothing.
        // A mode other than the four cases also leaves the lore unchanged.
        int index = -1;
        switch (model) {
            case "before":
                // The loop keeps the last matching line. For lines [a, x, b, x] with match x,
                // index ends at 3, so before inserts at 3 and after inserts at 4.
                for (int i = 0; i < itemLore.size(); i++) {
                    if (itemLore.get(i).contains(match)) {
                        index = i;
                    }
                }
                if (index != -1) {
                    itemLore.addAll(index, addLore);
                }
                break;
            case "after":
                for (int i = 0; i < itemLore.size(); i++) {
                    if (itemLore.get(i).contains(match)) {
                        index = i;
                    }
                }
                if (index != -1) {
                    itemLore.addAll(index + 1, addLore);
                }
                break;
            case "between":
                // The match is colour-translated and then split on <->. Without that separator,
                // strings[1] throws ArrayIndexOutOfBoundsException.
                String[] strings = Strings.colors(match).split("<->");
                int indexOf = -1;
                for (int i = 0; i < itemLore.size(); i++) {
                    if (itemLore.get(i).contains(strings[0])) {
                        indexOf = i;
                    }
                }
                int lastIndexOf = -1;
                for (int i = 0; i < itemLore.size(); i++) {
                    if (itemLore.get(i).contains(strings[1])) {
                        lastIndexOf = i;
                    }
                }
                if (indexOf != -1 && lastIndexOf != -1) {
                    int count = lastIndexOf - indexOf - 1;
                    for (int i = 0; i < count; i++) {
                        try {
                            itemLore.remove(indexOf + 1);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                    itemLore.addAll(indexOf + 1, addLore);
                }
                break;
            case "replace":
                // The copy only bounds the loop. Only the first line containing match is replaced
                // by addLore, so [a, x, b] with x and addLore [y, z] becomes [a, y, z, b].
                List<String> list = new ArrayList<>(itemLore);
                for (int i = 0; i < list.size(); i++) {
                    String line = itemLore.get(i);
                    if (line.contains(match)) {
                        itemLore.remove(i);
                        itemLore.addAll(i, addLore);
                        break;
                    }
                }
                break;
        }
    }
}
