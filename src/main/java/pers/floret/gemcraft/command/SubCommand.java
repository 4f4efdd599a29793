/*
 * Subcommand handler; receives arguments with the subcommand name already removed.
 */
package pers.floret.gemcraft.command;

import org.bukkit.command.CommandSender;

public interface SubCommand {
    void execute(CommandSender sender, String[] args);
}
