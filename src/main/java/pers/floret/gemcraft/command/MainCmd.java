/*
 * Dispatches the plugin's command to one of eight subcommand handlers chosen by the first
 * argument. A call passes three gates in order: no arguments shows the main help text, an unknown
 * name is ignored, and a sender lacking that subcommand's permission gets a message. Only then
 * does the handler run with the remaining arguments. Tab completion is delegated to TabComplete
 * with no permission check.
 */
package pers.floret.gemcraft.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.command.sub.ExecuteFunctionCmd;
import pers.floret.gemcraft.command.sub.ForceSaveGemCmd;
import pers.floret.gemcraft.command.sub.GetGemCmd;
import pers.floret.gemcraft.command.sub.GiveGemCmd;
import pers.floret.gemcraft.command.sub.OpenGuiCmd;
import pers.floret.gemcraft.command.sub.ReloadCmd;
import pers.floret.gemcraft.command.sub.SaveGemCmd;
import pers.floret.gemcraft.command.sub.SpawnGemCmd;
import pers.floret.gemcraft.language.Message;
import pers.floret.gemcraft.language.MsgNode;
import pers.floret.gemcraft.util.Logger;
import pers.floret.gemcraft.util.Strings;

public class MainCmd implements TabExecutor {

    /**
     * Keys are exact lowercase names and lookup is case-sensitive, so "Reload" finds nothing.
     */
    private final Map<String, SubCommand> subCommands = new HashMap<>();

    public MainCmd() {
        subCommands.put("reload", new ReloadCmd());
        subCommands.put("give", new GiveGemCmd());
        subCommands.put("get", new GetGemCmd());
        subCommands.put("open", new OpenGuiCmd());
        subCommands.put("save", new SaveGemCmd());
        subCommands.put("forcesave", new ForceSaveGemCmd());
        subCommands.put("fun", new ExecuteFunctionCmd());
        subCommands.put("spawn", new SpawnGemCmd());
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, @NotNull String[] args) {
        if(args.length < 1){
            Logger.log(sender, Message.getIns().get(MsgNode.COMMAND_HELP_MAIN));
            return true;
        }

        SubCommand subCommand = subCommands.get(args[0]);
        // Unknown names return true silently, so Bukkit shows neither usage text nor an error.
        if(subCommand == null) {
            return true;
        }

        // Built from the plugin name plus the subcommand, e.g. "give" becomes <plugin name>.give.
        String permission = GemCraft.getIns().getName() + '.' + args[0];

        if(!sender.hasPermission(permission)) {
            Logger.log(sender, Strings.replace(Message.getIns().get(MsgNode.PLAYER_HAS_PERMISSION), permission));
            return true;
        }

        // Drops the subcommand name: ["give", "ruby", "Steve"] becomes ["ruby", "Steve"]; a bare
        // "reload" yields an empty array, so each handler checks its own length.
        subCommand.execute(sender, Arrays.copyOfRange(args, 1, args.length));
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, @NotNull Command cmd, String alias, @NotNull String[] args) {
        return TabComplete.getCompleteList(args, TabComplete.getTabList(args, cmd.getName()));
    }
}
