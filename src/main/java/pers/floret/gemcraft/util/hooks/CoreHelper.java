package pers.floret.gemcraft.util.hooks;

import com.google.common.collect.ImmutableMap;

import eos.moe.dragoncore.api.CoreAPI;
import eos.moe.dragoncore.network.PacketSender;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.util.hooks.hook.HookHelper;

public class CoreHelper {

    public static void setup() {
        if (HookHelper.coreHook.isEnable()) {
            // Trigger keys of the form KEY_<name> register <name> (which may hold underscores)
            // with the core; a key without an underscore throws ArrayIndexOutOfBoundsException.
            for (String entry : GemCraft.getIns().getTriggerManager().getTriggerSettingMap().keySet()) {
                if (entry.startsWith("KEY")) {
                    CoreAPI.registerKey(entry.split("_", 2)[1]);
                }
            }
        }
    }

    public static void sendPlaceholder(Player player, String placeholder, @NotNull Object value) {
        // The value is sent as text, so value must be non-null.
        if (HookHelper.coreHook.isEnable())
            PacketSender.sendSyncPlaceholder(player, ImmutableMap.of(placeholder, value.toString()));
    }

}
