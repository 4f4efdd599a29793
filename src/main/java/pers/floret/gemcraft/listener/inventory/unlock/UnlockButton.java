/*
 * Handles a click on a locked-hole icon in the unlock GUI. It reads the "hole_info" NBT the icon
 * carries, written by UnlockInfoRefresh as "index,name", and rewrites that lore line of the
 * equipment to the hole's empty format. When the name is the configured random-hole marker, a
 * concrete hole type is drawn by weight from the configured hole list instead. The changed lore is
 * written back to the equipment, and UnlockInfoRefresh is scheduled to redraw the remaining locked
 * holes.
 */
package pers.floret.gemcraft.listener.inventory.unlock;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.gui.CustomInventory;
import pers.floret.gemcraft.gui.InventorySlot;
import pers.floret.gemcraft.listener.inventory.GuiExecutor;
import pers.floret.gemcraft.manager.ConfigManager;
import pers.floret.gemcraft.manager.GuiManager;
import pers.floret.gemcraft.util.MathUtils;
import pers.floret.gemcraft.util.NumberUtils;
import pers.floret.gemcraft.util.Scheduler;
import pers.floret.gemcraft.util.Strings;
import pers.floret.gemcraft.util.nms.ItemUtils;
import pers.floret.gemcraft.util.nms.NBTUtils;

public class UnlockButton implements GuiExecutor {

    @Override
    public void run(Player p, Inventory inv, ItemStack item) {
        ItemStack equipmentItem = null;
        GuiManager guiSM = GemCraft.getIns().getGuiManager();
        for (CustomInventory customInventory : guiSM.getGuiSettingMap().values()) {
            if(!customInventory.getTitle().equals(inv.getTitle())) {
                continue;
            }
            for(int i = 0; i < customInventory.getLayout().length(); i++) {
                char key = customInventory.getLayout().charAt(i);
                String id = customInventory.getSlots().get(key).getId();
                if(id.equals("unlock_equipment")) {
                    equipmentItem = inv.getItem(i);
                }
            }
        }

        if(ItemUtils.isEmpty(equipmentItem)) {
            return;
        }
        ItemMeta meta = ItemUtils.getItemMeta(equipmentItem);
        List<String> lore = meta.getLore();
        if(lore == null) {
            return; // 武器无宝石槽
        }

        // An icon without hole_info, such as an empty display slot, does nothing.
        String holeInfo = NBTUtils.getString(item, "hole_info");
        if(holeInfo == null) {
            return;
        }

        for(int i = 0; i < lore.size(); i++) {
            // For example, "2,Ruby" gives index 2 and name Ruby. The name is compared with the
            // coloured random marker, and both sides carry colour codes because the stored name
            // was coloured when the icon was built.
            int index = NumberUtils.toInt(holeInfo.split(",")[0]);
            String holeName = holeInfo.split(",")[1];

            // 随机生成孔位
            String randomHole = Strings.colors(ConfigManager.getIns().getRandomHole());
            if(!holeName.equals(randomHole)) {
                // 指定孔位解锁
                lore.set(index, ConfigManager.getIns().getFormatEmpty(holeName));
            } else {
                // 随机孔位按权重抽取
                Map<Object, Double> weightMap = new HashMap<>();
                // Each configured entry is "<name> <weight>". The coloured name becomes the map
                // key, so the drawn result is already coloured when passed to getFormatEmpty.
                for(String str : ConfigManager.getIns().getHoles()) {
                    String hole = Strings.colors(str.split(" ")[0]);
                    double weight = NumberUtils.toDouble(str.split(" ")[1]);
                    weightMap.put(hole, weight);
                }

                String hole = MathUtils.weightObj(weightMap).toString();

                lore.set(index, ConfigManager.getIns().getFormatEmpty(hole));
            }

        }

        // 设置lore
        meta.setLore(lore);
        equipmentItem.setItemMeta(meta);

        final GuiExecutor ge = new UnlockInfoRefresh();
        Scheduler.runTask(() -> ge.run(p, inv, null));
    }

}
