/*
 * Script method that spawns a mob through MMHelper from a name, a Location and an optional level;
 * fewer than two arguments, or a second argument that is not a Location, throws.
 */
package pers.floret.gemcraft.script.handler.impl;

import org.bukkit.Location;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.script.handler.MethodExecutor;
import pers.floret.gemcraft.script.method.MethodType;
import pers.floret.gemcraft.util.NumberUtils;
import pers.floret.gemcraft.util.Scheduler;
import pers.floret.gemcraft.util.hooks.MMHelper;

public class SpawnMythicMob implements MethodExecutor {
    private final MethodType type;

    public SpawnMythicMob(MethodType type) {
        this.type = type;
    }

    @Override
    public Object run(@NotNull Object... args) {
        if (args.length > 1){
            String mobName = args[0].toString();
            if (!(args[1] instanceof Location))
                throw new RuntimeException("[!] " + type.name() + " 参数类型错误 参数索引为 0");
            Location location = (Location) args[1];
            int lv;
            // The level defaults to 1, so ("Zombie", loc) spawns at level 1, while a third
            // argument such as "5" is converted by NumberUtils.toInt.
            if (args.length > 2){
                lv = NumberUtils.toInt(args[2]);
            }else {
                lv = 1;
            }
            // The spawn is queued as a main-thread task, so run returns null before anything has
            // spawned.
            Scheduler.runTask(() -> MMHelper.spawnMythicMob(mobName, location, lv));
        }else {
            throw new RuntimeException("[!] " + type.name() + " 参数不足 运行错误");
        }
        return null;
    }
}
