/*
 * Saves the item in the player's main hand under the name in args[0] without checking whether a
 * loaded gem already uses that name, which is the only difference from the save subcommand. An
 * optional args[1] is read as a boolean and passed to the three-argument saveItem. Console senders
 * are ignored; an empty hand sends a message and saves nothing.
 */
package pers.floret.gemcraft.command.sub;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.command.SubCommand;
import pers.floret.gemcraft.language.Message;
import pers.floret.gemcraft.language.MsgNode;
import pers.floret.gemcraft.util.Logger;
import pers.floret.gemcraft.util.Strings;
import pers.floret.gemcraft.util.nms.ItemUtils;

public class ForceSaveGemCmd implements SubCommand {
    @Override
    public void execute(CommandSender sender, @NotNull String[] args) {
        if (args.length < 1) {
            return;
        }
        if (sender instanceof Player) {
            Player player = (Player) sender;

            ItemStack item = player.getInventory().getItemInMainHand();

            if (ItemUtils.isEmpty(item)) {
                Logger.log(player, Message.getIns().get(MsgNode.MESSAGE_18));
                return;
            }

            if (args.length > 1) {
                GemCraft.getIns().getApi().saveItem(args[0], item, Strings.parseBoolean(args[1]));
            }
            else {
                GemCraft.getIns().getApi().saveItem(args[0], item);
            }
        }
    }
}
