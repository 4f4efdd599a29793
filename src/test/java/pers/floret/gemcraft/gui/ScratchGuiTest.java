package pers.floret.gemcraft.gui;

import java.io.File;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.StandIn;

class ScratchGuiTest {
    @TempDir File folder;

    void dump(CraftPlayer p) {
        var v = p.getOpenInventory();
        System.out.println("VIEW " + v.getTitle() + " type " + v.getType());
        for (int i = 0; i < v.getTopInventory().getSize(); i++) System.out.println(" top " + i + ": " + v.getTopInventory().getItem(i));
        for (int i = 0; i < 36; i++) if (p.getInventory().getItem(i) != null) System.out.println(" inv " + i + ": " + p.getInventory().getItem(i));
        System.out.println("MSGS " + p.getReceivedMessages());
    }

    @Test
    void scratch() {
        StandIn s = StandIn.start(folder);
        try {
            CraftPlayer p = s.join("Steve");
            s.chat(p, "/gemcraft get 测试武器");
            s.chat(p, "/gemcraft get example");
            s.chat(p, "/gemcraft get gem_dust 5");
            s.chat(p, "/gemcraft open absorb");
            dump(p);
            // put weapon in E=10: pick from player inv
            ItemStack w = p.getInventory().getItem(0);
            p.getInventory().setItem(0, null);
            p.setItemOnCursor(w);
            p.click(10, ClickType.LEFT); s.server.tick(2);
            ItemStack g = p.getInventory().getItem(1);
            p.getInventory().setItem(1, null);
            p.setItemOnCursor(g);
            p.click(12, ClickType.LEFT); s.server.tick(2);
            dump(p);
            p.click(16, ClickType.LEFT); s.server.tick(3);
            dump(p);
            System.out.println("CONSOLE " + String.join("\n", s.server.getConsoleMessages()));
        } finally { s.stop(); }
    }
}
