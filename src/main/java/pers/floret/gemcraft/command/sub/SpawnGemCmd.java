/*
 * Handles a subcommand that builds a gem item from a configured gem id and drops it in a world at
 * coordinates given as one comma-separated argument. Only a player sender gets this. The item
 * comes from the plugin API, with a fourth argument passed through when present. A third argument
 * sets the stack size.
 */
package pers.floret.gemcraft.command.sub;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.command.SubCommand;
import pers.floret.gemcraft.gem.Gem;
import pers.floret.gemcraft.language.Message;
import pers.floret.gemcraft.language.MsgNode;
import pers.floret.gemcraft.util.Logger;
import pers.floret.gemcraft.util.NumberUtils;

public class SpawnGemCmd implements SubCommand {

    @Override
    public void execute(CommandSender sender, @NotNull String[] args) {
        // At least a gem id and a location are needed; with fewer arguments the command returns
        // without a message.
        if (args.length < 2) return;
        if (sender instanceof Player) {
            Player player = (Player) sender;
            Map<String, Gem> gemSettingMap = GemCraft.getIns().getGemManager().getGems();
            // args[0] must be a key of the loaded gem map; otherwise the player gets a message and
            // no item is generated.
            if(!gemSettingMap.containsKey(args[0])) {
                Logger.log(player, Message.getIns().get(MsgNode.MESSAGE_1));
                return;
            }
            ItemStack gemItem;
            if(args.length > 3) {
                gemItem = GemCraft.getIns().getApi().generateGem(player, args[0], args[3]);
            }else {
                gemItem = GemCraft.getIns().getApi().generateGem(player, args[0]);
            }
            if(args.length > 2) gemItem.setAmount(NumberUtils.toInt(args[2]));
            // For example, "world,10,64,-5" splits into four parts: world name, x, y, z. Fewer
            // than four parts drop nothing, and extra parts are ignored.
            String[] s = args[1].split(",");
            if(s.length > 3) {
                World world = Bukkit.getWorld(s[0]);
                double x = NumberUtils.toDouble(s[1]);
                double y = NumberUtils.toDouble(s[2]);
                double z = NumberUtils.toDouble(s[3]);
                Location location = new Location(world, x ,y ,z);
                // A name that matches no loaded world drops nothing, like short coordinates.
                if (world != null) world.dropItemNaturally(location, gemItem);
            }
        }
    }
}
