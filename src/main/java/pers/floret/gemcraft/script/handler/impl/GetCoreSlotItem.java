/*
 * Returns the item cached in a named SlotAPI slot for an online player, given the player name and
 * the slot identifier.
 */
package pers.floret.gemcraft.script.handler.impl;

import eos.moe.dragoncore.api.SlotAPI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.script.handler.MethodExecutor;
import pers.floret.gemcraft.script.method.MethodType;
import pers.floret.gemcraft.util.hooks.hook.HookHelper;

public class GetCoreSlotItem implements MethodExecutor {
    private final MethodType type;

    public GetCoreSlotItem(MethodType type) {
        this.type = type;
    }

    @Override
    public Object run(@NotNull Object... args) {
        if (args.length > 1) {
            Player player = Bukkit.getPlayer(args[0].toString());
            if (player == null) {
                throw new RuntimeException("[!] " + type.name() + " 执行玩家不在线或者不存在");
            }
            // A stone item is the fallback. When the core hook is disabled, SlotAPI is never
            // called and the caller receives stone.
            ItemStack item = new ItemStack(Material.STONE);
            if (HookHelper.coreHook.isEnable()) {
                // The slot identifier is passed in its string form, so a non-string script value
                // is matched by its textual representation.
                item = SlotAPI.getCacheSlotItem(player, args[1].toString());
            }
            return item;
        }
        throw new RuntimeException("[!] " + type.name() + " 参数不足 运行错误");
    }
}
