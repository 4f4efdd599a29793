/*
 * Generates a gem for a named online player and hands it to them; the sender can be the console.
 * Arguments are the gem name, the player, an optional amount and an optional extra string, so
 * "ruby Steve 5 gemlevel=10" generates from "gemlevel=10" for Steve and sets the stack to 5.
 */
package pers.floret.gemcraft.command.sub;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.command.SubCommand;
import pers.floret.gemcraft.gem.Gem;
import pers.floret.gemcraft.language.Message;
import pers.floret.gemcraft.language.MsgNode;
import pers.floret.gemcraft.util.InventoryUtils;
import pers.floret.gemcraft.util.Logger;
import pers.floret.gemcraft.util.NumberUtils;
import pers.floret.gemcraft.util.Strings;

public class GiveGemCmd implements SubCommand {
    @Override
    public void execute(CommandSender sender, @NotNull String[] args) {
        // Both the gem name and the player are required; fewer arguments end silently.
        if (args.length < 2) {
            return;
        }
        Map<String, Gem> gemSettingMap = GemCraft.getIns().getGemManager().getGems();

        if (!gemSettingMap.containsKey(args[0])) {
            Logger.log(sender, Message.getIns().get(MsgNode.MESSAGE_1));
            return;
        }

        // Bukkit.getPlayer only finds online players, so an offline name takes the not-found
        // branch.
        Player player = Bukkit.getPlayer(args[1]);

        if (player == null) {
            Logger.log(sender, Strings.replace(Message.getIns().get(MsgNode.PLAYER_NOT_EXISTS), args[1]));
            return;
        }

        ItemStack gemItem;

        if (args.length > 3) {
            gemItem = GemCraft.getIns().getApi().generateGem(player, args[0], args[3]);
        } else {
            gemItem = GemCraft.getIns().getApi().generateGem(player, args[0]);
        }

        // Set after generation, overwriting the generated stack size.
        if (args.length > 2) {
            gemItem.setAmount(NumberUtils.toInt(args[2]));
        }

        InventoryUtils.safeGiveItem(player, gemItem);
    }
}
