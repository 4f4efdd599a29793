/*
 * Builds a Bukkit Location for scripts from a world name and x, y, z arguments.
 */
package pers.floret.gemcraft.script.handler.impl;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.script.handler.MethodExecutor;
import pers.floret.gemcraft.script.method.MethodType;
import pers.floret.gemcraft.util.NumberUtils;

/**
 * @Description 方法 创建实例对象位置
 * @Dependence NumberUtils
 */
public class CreateLocation implements MethodExecutor {

    private final MethodType type;

    public CreateLocation(MethodType type) {
        this.type = type;
    }

    @Override
    public Object run(@NotNull Object... args) {
        if (args.length > 3) {
            // Bukkit.getWorld gives null for an unknown world name, and the Location is still
            // built with that null world.
            World world = Bukkit.getWorld(args[0].toString());
            double x = NumberUtils.toDouble(args[1]);
            double y = NumberUtils.toDouble(args[2]);
            double z = NumberUtils.toDouble(args[3]);
            return new Location(world, x, y, z);
        } else {
            throw new RuntimeException("[!] " + type.name() + " 参数不足 运行错误");
        }
    }
}
