/*
 * Runs a named function for the player who sent the command. args[0] picks the function; an
 * optional args[1] is turned into script variables by the API, and then "sender" is set to the
 * player's name. Console senders and unknown names end silently.
 */
package pers.floret.gemcraft.command.sub;

import javax.script.Bindings;
import javax.script.SimpleBindings;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.command.SubCommand;
import pers.floret.gemcraft.script.function.Function;

public class ExecuteFunctionCmd implements SubCommand {
    @Override
    public void execute(CommandSender sender, @NotNull String[] args) {
        if (args.length < 1) {
            return;
        }
        if (sender instanceof Player) {
            Player player = (Player) sender;
            Function fun = GemCraft.getIns().getFunctionManager().getFunctionSettingMap().get(args[0]);
            if (fun != null) {
                Bindings varBindings = new SimpleBindings();
                if(args.length > 1) {
                    String varData = args[1];
                    GemCraft.getIns().getApi().getVarBindings(varData, varBindings);
                }
                // Set after parsing, so it overrides any "sender" the variable string supplied.
                varBindings.put("sender", player.getName());
                fun.run(varBindings);
            }
        }
    }
}
