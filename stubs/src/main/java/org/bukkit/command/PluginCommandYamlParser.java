// Stand-in for Bukkit 1.12's org.bukkit.command.PluginCommandYamlParser: the commands of a plugin.yml as PluginCommands.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class PluginCommandYamlParser {

    public static List<Command> parse(Plugin plugin) {
        List<Command> pluginCmds = new ArrayList<>();
        Map<String, Map<String, Object>> map = plugin.getDescription().getCommands();
        if (map == null) return pluginCmds;
        for (Map.Entry<String, Map<String, Object>> entry : map.entrySet()) {
            if (entry.getKey().contains(":")) {
                Bukkit.getServer().getLogger().severe("Could not load command " + entry.getKey() + " for plugin " + plugin.getName() + ": Illegal Characters");
                continue;
            }
            PluginCommand newCmd = new PluginCommand(entry.getKey(), plugin);
            Map<String, Object> values = entry.getValue();
            Object description = values.get("description");
            Object usage = values.get("usage");
            Object aliases = values.get("aliases");
            Object permission = values.get("permission");
            Object permissionMessage = values.get("permission-message");
            if (description != null) newCmd.setDescription(description.toString());
            if (usage != null) newCmd.setUsage(usage.toString());
            if (aliases != null) {
                List<String> aliasList = new ArrayList<>();
                for (Object o : aliases instanceof List ? (List<?>) aliases : List.of(aliases)) {
                    if (o.toString().contains(":")) {
                        Bukkit.getServer().getLogger().severe("Could not load alias " + o + " for plugin " + plugin.getName() + ": Illegal Characters");
                        continue;
                    }
                    aliasList.add(o.toString());
                }
                newCmd.setAliases(aliasList);
            }
            if (permission != null) newCmd.setPermission(permission.toString());
            if (permissionMessage != null) newCmd.setPermissionMessage(permissionMessage.toString());
            pluginCmds.add(newCmd);
        }
        return pluginCmds;
    }
}
