/*
 * Reloads configuration and every manager, then rebuilds state derived from them. Config loads
 * first. TabComplete.refresh comes after the gem, GUI and function managers because it copies
 * their keys. The compiled script map is emptied so no cached entry from before the reload
 * remains. Arguments are ignored.
 */
package pers.floret.gemcraft.command.sub;

import org.bukkit.command.CommandSender;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.command.SubCommand;
import pers.floret.gemcraft.command.TabComplete;
import pers.floret.gemcraft.language.Message;
import pers.floret.gemcraft.language.MsgNode;
import pers.floret.gemcraft.manager.ConfigManager;
import pers.floret.gemcraft.util.Logger;

public class ReloadCmd implements SubCommand {
    @Override
    public void execute(CommandSender sender, String[] args) {
        ConfigManager.getIns().load();
        GemCraft.getIns().getGemManager().load();
        GemCraft.getIns().getUpgradeManager().load();
        GemCraft.getIns().getTriggerManager().load();
        GemCraft.getIns().getFunctionManager().load();
        GemCraft.getIns().getGuiManager().load();
        TabComplete.refresh();
        GemCraft.getIns().loadSlot();
        GemCraft.getIns().getCompiledScriptMap().clear();
        Logger.log(sender, Message.getIns().get(MsgNode.PLUGIN_RELOAD));
    }
}
