/*
 * Holds one static PluginHook per supported plugin, each named by its @Hook annotation.
 * initPluginHooks walks the declared fields by reflection, builds and loads a PluginHook from each
 * annotation's name and version, and stores it in the field, logging between two banner lines. The
 * fields stay null until it runs.
 */
package pers.floret.gemcraft.util.hooks.hook;

import java.lang.reflect.Field;

import pers.floret.gemcraft.util.Logger;

/**
 * 插件挂接: every field marked with {@link Hook} is loaded by {@link #initPluginHooks()}.
 */
public final class HookHelper {

    @Hook("AttributePlus")
    public static PluginHook attributePlusHook;
    @Hook("SX-Attribute")
    public static PluginHook sxAttributeHook;
    @Hook("AttributeSystem")
    public static PluginHook attributeSystemHook;
    @Hook("MythicMobs")
    public static PluginHook mythicMobsHook;
    @Hook("DragonCore")
    public static PluginHook coreHook;
    @Hook("ProtocolLib")
    public static PluginHook protocolLibHook;
    @Hook("Vault")
    public static PluginHook vaultHook;
    @Hook("PlayerPoints")
    public static PluginHook pointsHook;
    @Hook("PlaceholderAPI")
    public static PluginHook papiHook;

    /**
     * Loads every hook; false when a hook marked isDepend did not load.
     */
    public static boolean initPluginHooks() {
        boolean success = true;
        Logger.log("§1╔═════════════════════════════════════");
        for (Field field : HookHelper.class.getDeclaredFields()) {
            Hook hook = field.getAnnotation(Hook.class);
            // Fields without @Hook are skipped.
            if (hook == null) continue;
            PluginHook pluginHook = new PluginHook(hook.value(), hook.version()).load();
            try {
                field.set(null, pluginHook);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            // Loading carries on after a failure, so every field gets set. Only hooks marked
            // isDepend can turn the result false.
            if (hook.isDepend() && !pluginHook.isEnable()) success = false;
        }
        Logger.log("§1╚═════════════════════════════════════");
        return success;
    }

    private HookHelper() {
    }
}
