/*
 * Supplies tab-completion candidates from a table keyed by a dotted path: the command name, then
 * earlier arguments, with * matching any value at a position. getTabList builds that key from the
 * arguments, and getCompleteList filters the candidates by the typed prefix. Only refresh fills
 * the table, copying gem, GUI and function names from their managers, so it must run after those
 * load and again after they change.
 */
package pers.floret.gemcraft.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.GemCraft;

public class TabComplete {

    /**
     * Shared static table; a missing key and a null value both make getTabList return null.
     */
    public static HashMap<String, List<String>> tabListMap = new HashMap<>();

    public static void refresh(){
        tabListMap.put("gemcraft",Arrays.asList("reload", "give", "get", "open", "save", "forcesave", "fun", "spawn"));

        tabListMap.put("gemcraft.give", new ArrayList<>(GemCraft.getIns().getGemManager().getGems().keySet()));
        tabListMap.put("gemcraft.give.*", null); // player names: the server's default completion
        // Sample amounts, then one example of the extra string argument.
        tabListMap.put("gemcraft.give.*.*", Arrays.asList("1", "64"));
        tabListMap.put("gemcraft.give.*.*.*", Collections.singletonList("gemlevel=10<->strength=50"));

        tabListMap.put("gemcraft.get", new ArrayList<>(GemCraft.getIns().getGemManager().getGems().keySet()));
        tabListMap.put("gemcraft.get.*", Arrays.asList("1", "64"));
        tabListMap.put("gemcraft.get.*.*", Collections.singletonList("gemlevel=10<->strength=50"));

        tabListMap.put("gemcraft.open", new ArrayList<>(GemCraft.getIns().getGuiManager().getGuiSettingMap().keySet()));

        // One fixed hint text instead of a list of names.
        tabListMap.put("gemcraft.save", Collections.singletonList("填写一个宝石标识名"));
        tabListMap.put("gemcraft.forcesave", Collections.singletonList("填写一个宝石标识名"));

        tabListMap.put("gemcraft.fun", new ArrayList<>(GemCraft.getIns().getFunctionManager().getFunctionSettingMap().keySet()));

        tabListMap.put("gemcraft.spawn", new ArrayList<>(GemCraft.getIns().getGemManager().getGems().keySet()));
        tabListMap.put("gemcraft.spawn.*", Collections.singletonList("world,0,65,0"));
        tabListMap.put("gemcraft.spawn.*.*", Arrays.asList("1", "64"));
        tabListMap.put("gemcraft.spawn.*.*.*", Collections.singletonList("gemlevel=10<->strength=50"));
    }

    /**
     * Example: for "gemcraft get ruby 1" the path grows as gemcraft.get, then gemcraft.get.* is a
     * key so it becomes gemcraft.get.* (not gemcraft.get.ruby); the last argument is the one being
     * typed and never enters the path.
     */
    public static List<String> getTabList(@NotNull String[] args, String command) {
        // Every key starts with gemcraft, so only a command with that name gets matches.
        StringBuilder builder = new StringBuilder(command);

        for (int i = 1; i < args.length; i++) {
            String str = "*";

            List<String> strings = new ArrayList<>(tabListMap.keySet());

            StringBuilder sb = new StringBuilder(builder);
            sb.append(".").append(str);

            // The wildcard is tried first, so a * key shadows any specific key at the same depth;
            // otherwise the earlier argument is appended lowercased.
            if (strings.contains(sb.toString())) {
                builder.append(".").append(str);
            }
            else {
                builder.append(".").append(args[i-1].toLowerCase());
            }

        }
        return tabListMap.get(builder.toString());
    }

    public static List<String> getCompleteList (String[] args, List<String> list) {
        return getCompleteList(args, list, false);
    }

    public static List<String> getCompleteList (String[] args, List<String> list, boolean listToLowerCase) {

        List<String> ret = new ArrayList<>();

        if (list == null) {
            return null;
        }

        // Nothing typed yet: the table's own list is returned unfiltered.
        if (args[args.length-1].equals("")) {
            return list;
        }

        // With listToLowerCase the candidate is lowercased too, so "Ruby" matches "ru" only in
        // that mode; the two-argument overload compares candidates as they are.
        String arg = args[args.length-1].toLowerCase();

        for (String value : list) {

            if (listToLowerCase) {
                if (value.toLowerCase().startsWith(arg)) {
                    ret.add(value);
                }
            }
            else {
                if (value.startsWith(arg)) {
                    ret.add(value);
                }
            }
        }

        return ret;
    }
}
