/*
 * Gives the sending player a newly generated gem. Arguments are the gem name, an optional amount
 * and an optional extra string, taken by position, so the string needs an amount before it: "ruby
 * 5 gemlevel=10" generates with "gemlevel=10" and then sets the stack to 5.
 */
package pers.floret.gemcraft.command.sub;

import java.util.Map;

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

public class GetGemCmd implements SubCommand {
    @Override
    public void execute(CommandSender sender, @NotNull String[] args) {
        if (args.length < 1) {
            return;
        }
        if (sender instanceof Player) {
            Player player = (Player) sender;
            Map<String, Gem> gemSettingMap = GemCraft.getIns().getGemManager().getGems();

            // The name must match a loaded gem key exactly, case included.
            if(!gemSettingMap.containsKey(args[0])){
                Logger.log(player, Message.getIns().get(MsgNode.MESSAGE_1));
                return;
            }
            ItemStack gemItem;
            if (args.length > 2) {
                gemItem = GemCraft.getIns().getApi().generateGem(player, args[0], args[2]);
            } else {
                gemItem = GemCraft.getIns().getApi().generateGem(player, args[0]);
            }
            // Applied after generation, overwriting whatever amount the API produced.
            if (args.length > 1) {
                gemItem.setAmount(NumberUtils.toInt(args[1]));
            }
            InventoryUtils.safeGiveItem(player, gemItem);
        }
    }
}
