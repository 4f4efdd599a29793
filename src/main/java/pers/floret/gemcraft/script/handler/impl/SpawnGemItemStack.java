/*
 * Generates a gem item for a player through the plugin API, drops it naturally at a given location
 * and returns the generated item.
 */
package pers.floret.gemcraft.script.handler.impl;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.script.handler.MethodExecutor;
import pers.floret.gemcraft.script.method.MethodType;

public class SpawnGemItemStack implements MethodExecutor {

    private final MethodType type;

    public SpawnGemItemStack(MethodType type) {
        this.type = type;
    }

    @Override
    public Object run(@NotNull Object... args) {
        if (args.length > 2) {
            // A null player means there is nothing to do, and the method returns an empty string.
            // This check comes before the type test, so a null does not count as a type error.
            if (args[0] == null) {
                return "";
            }
            if (!(args[0] instanceof Player)) {
                throw new RuntimeException("[!] " + this.type.name() + " 参数类型错误 参数索引为 0");
            }
            Player player = (Player) args[0];
            if (!(args[1] instanceof Location)) {
                throw new RuntimeException("[!] " + this.type.name() + " 参数类型错误 参数索引为 1");
            }
            Location location = (Location) args[1];
            // The third argument is the gem identifier, passed as text to generateGem along with
            // the Player object itself rather than a name.
            ItemStack item = GemCraft.getIns().getApi().generateGem(player, args[2].toString());
            // dropItemNaturally places the item with a small random offset around the location,
            // and the same item is then returned to the script.
            location.getWorld().dropItemNaturally(location, item);
            return item;
        }
        throw new RuntimeException("[!] " + this.type.name() + " 参数不足 运行错误");
    }
}
