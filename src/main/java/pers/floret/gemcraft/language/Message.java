/*
 * Loads the text for every MsgNode constant from lang/message.yml, copying the bundled file when
 * it is absent, and returns that text with colour codes applied. After loading, it compares the
 * file's MESSAGE_VERSION entry with the plugin version. When they differ, it logs two notices and
 * overwrites the file on disk with the bundled copy.
 */
package pers.floret.gemcraft.language;

import java.io.File;
import java.util.EnumMap;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.util.Logger;
import pers.floret.gemcraft.util.Strings;

public class Message {

    private final EnumMap<MsgNode, String> MESSAGE_MAP = new EnumMap<>(MsgNode.class);
    /**
     * This is read when the singleton is created during class initialisation, so GemCraft.getIns()
     * must already be available by then.
     */
    String MESSAGE_NOW_VERSION = GemCraft.getIns().getDescription().getVersion();

    private static final Message ins = new Message();
    public static Message getIns() {
        return ins;
    }
    public void load() {
        File file = new File(GemCraft.getIns().getDataFolder(),"lang/message.yml");
        if (!file.exists()) {
            GemCraft.getIns().saveResource("lang/message.yml", false);
        }
        FileConfiguration yaml = YamlConfiguration.loadConfiguration(file);
        for (MsgNode msgNode : MsgNode.values()) {
            // A key missing from the file is stored as an empty string, so every constant has an
            // entry.
            MESSAGE_MAP.put(msgNode, yaml.getString(msgNode.name(), ""));
        }
        messageUpdate();
    }

    public String get(MsgNode msg) {
         return Strings.colors(MESSAGE_MAP.get(msg));
    }

    private void messageUpdate() {
        if (get(MsgNode.MESSAGE_VERSION).equals(MESSAGE_NOW_VERSION)) {
            return;
        }
        // 既然会往下执行，说明消息版本和插件版本不一致需要更新
        // 首先提醒用户消息有更改
        Logger.log(Strings.replace(get(MsgNode.MESSAGE_NEW), MESSAGE_NOW_VERSION));
        // 然后释放新的消息版本
        GemCraft.getIns().saveResource("lang/message.yml", true);
        // 最后告知用户消息更改成功
        Logger.log(Strings.replace(get(MsgNode.MESSAGE_UPDATE), MESSAGE_NOW_VERSION));
    }
}
