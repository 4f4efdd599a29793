package pers.floret.gemcraft.command.sub;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.command.SubCommand;
import pers.floret.gemcraft.database.PlayerProfile;
import pers.floret.gemcraft.gui.CustomInventory;
import pers.floret.gemcraft.language.Message;
import pers.floret.gemcraft.language.MsgNode;
import pers.floret.gemcraft.listener.inventory.GuiExecutor;
import pers.floret.gemcraft.listener.inventory.absorb.AbsorbInfoRefresh;
import pers.floret.gemcraft.listener.inventory.remove.RemoveInfoRefresh;
import pers.floret.gemcraft.listener.inventory.unlock.UnlockInfoRefresh;
import pers.floret.gemcraft.listener.inventory.upgrade.UpgradeInfoRefresh;
import pers.floret.gemcraft.manager.DataManager;
import pers.floret.gemcraft.manager.GuiManager;
import pers.floret.gemcraft.util.Logger;
import pers.floret.gemcraft.util.Scheduler;

/**
 * Builds a configured GUI for the player and fills its info panels in tasks on the main thread.
 */
public class OpenGuiCmd implements SubCommand {
    @Override
    public void execute(CommandSender sender, @NotNull String[] args) {
        if (args.length < 1) {
            Logger.log(sender, Message.getIns().get(MsgNode.MESSAGE_4));
            return;
        }
        if (sender instanceof Player) {
            Player player = (Player) sender;
            GuiManager gsm = GemCraft.getIns().getGuiManager();

            if (!gsm.getGuiSettingMap().containsKey(args[0])) {
                Logger.log(sender, Message.getIns().get(MsgNode.MESSAGE_5));
                return;
            }

            CustomInventory cInv = gsm.getGuiSettingMap().get(args[0]);
            Inventory inventory = cInv.init(player);
            DataManager pDM = GemCraft.getIns().getDataManager();
            // Assumes a profile is already loaded for this player; a missing one throws here.
            PlayerProfile playerData = pDM.getPlayerDataMap().get(player.getUniqueId());
            // Recorded before the refreshes start so that later inventory events can match this
            // inventory to the player.
            playerData.setInventory(inventory);

            Scheduler.runTask(() -> {
                run(player, new AbsorbInfoRefresh(), inventory);
                run(player, new RemoveInfoRefresh(), inventory);
                run(player, new UnlockInfoRefresh(), inventory);
                run(player, new UpgradeInfoRefresh(), inventory);
                // Each refresh is its own task for the next tick, so the window opens before the panels
                // are filled.
                player.openInventory(inventory);
            });
        }
    }
    /**
     * Runs one refresh with a null third argument as its own task on the main thread.
     */
    private void run(Player player, GuiExecutor ge, Inventory inv){
        Scheduler.runTask(() -> ge.run(player, inv, null));
    }
}
