/*
 * Builds a Nashorn script engine and lets the rest of the plugin compile and evaluate expressions
 * with it. The constructor calls setup, which first calls init to register every MethodType with
 * its tags and create the MethodHandler. setup then obtains the engine, makes sure script.yml
 * exists and matches the plugin version, and schedules the tool bindings. It ends by putting one
 * MethodExecutor per registered method into the engine's global bindings. eval runs each
 * expression against fresh per-call bindings seeded with the caller's variables.
 */
package pers.floret.gemcraft.manager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.script.Bindings;
import javax.script.CompiledScript;
import javax.script.ScriptContext;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.openjdk.nashorn.api.scripting.NashornScriptEngine;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.script.handler.MethodExecutor;
import pers.floret.gemcraft.script.handler.MethodHandler;
import pers.floret.gemcraft.script.method.Method;
import pers.floret.gemcraft.script.method.MethodType;
import pers.floret.gemcraft.util.Scheduler;
import pers.floret.gemcraft.util.Strings;

public final class ScriptManager {

    /**
     * Joined to a method's first tag to form its global binding name, so the RANDOM entry is bound
     * as "method_random_num".
     */
    private static final String PREFIX = "method_";

    /**
     * Read when the manager is built; setup compares it with the VERSION key stored in script.yml
     * to decide whether to overwrite the file.
     */
    String VERSION = GemCraft.getIns().getDescription().getVersion();

    /**
     * Because setup runs here, constructing the manager already fills methods, creates the engine
     * and schedules the tool load.
     */
    public ScriptManager() {
        setup();
    }

    /**
     * Assigned in setup; compile, eval, loadTools and getEngine all use it, so they depend on
     * setup having run.
     */
    private NashornScriptEngine engine;
    /**
     * Filled by init in registration order and read by the binding loop at the end of setup.
     */
    private final List<Method> methods = new ArrayList<>();

    private MethodHandler methodHandler;

    /**
     * init has to come first because the binding loop below reads both methods and methodHandler,
     * which init fills.
     */
    public void setup() {
        init();

        // Nashorn must be looked up with the plugin's class loader
        Thread thread = Thread.currentThread();
        ClassLoader oldLoader = thread.getContextClassLoader();
        thread.setContextClassLoader(this.getClass().getClassLoader());

        engine = (NashornScriptEngine) new ScriptEngineManager().getEngineByName("Nashorn");
        // Restores the previous loader so the rest of the thread keeps its own context class
        // loader.
        thread.setContextClassLoader(oldLoader);

        // Global-scope bindings belong to the engine's default context, so the executors and tools
        // put here are also reachable from eval calls that pass their own engine-scope bindings.
        Bindings bindings = engine.getBindings(ScriptContext.GLOBAL_SCOPE);

        File file = new File(GemCraft.getIns().getDataFolder(), "script.yml");
        if (!file.exists()) {
            // First run only: copies the bundled file without overwriting anything.
            GemCraft.getIns().saveResource("script.yml", false);
        }
        // When the stored VERSION differs, the bundled copy replaces it on disk, and the file is
        // read again so loadTools gets the new contents.
        FileConfiguration stored = YamlConfiguration.loadConfiguration(file);
        if (!stored.getString("VERSION", "").equals(VERSION)) {
            GemCraft.getIns().saveResource("script.yml", true);
            stored = YamlConfiguration.loadConfiguration(file);
        }
        FileConfiguration yaml = stored;
        // Tool bindings are added on the main thread after a delay of 100 (in the scheduler's
        // units), so scripts run before then cannot see them. Any failure surfaces in that task,
        // not here.
        Scheduler.runTaskLater(() -> loadTools(yaml, bindings), 100L);

        for (Method method : methods) {
            // The handler turns the method's type into the executor object scripts call. Only the
            // first tag becomes a binding name; the second tag is not used here.
            MethodExecutor methodExecutor = methodHandler.run(method.getType());
            String name = method.getTags()[0];
            bindings.put(PREFIX + name, methodExecutor);
        }
    }

    /**
     * Each "tools" entry has the form name:path. For example, "Bukkit:org.bukkit.Bukkit" binds
     * Bukkit to the result of evaluating "Packages.org.bukkit.Bukkit", which is Nashorn's route to
     * a Java class. Only the path part goes through clearSpace. A ScriptException ends the loop,
     * so the tools after it stay unbound.
     */
    public void loadTools(FileConfiguration yaml, Bindings bindings) {
        List<String> tools = yaml.getStringList("tools");
        for (String tool : tools) {
            String name = tool.split(":")[0];
            String path = Strings.clearSpace(tool.split(":")[1]);
            try {
                bindings.put(name, engine.eval("Packages." + path));
            } catch (ScriptException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Each entry pairs a type with two tags. The first is the English name used for the script
     * binding, and the second is a label.
     */
    public void init() {
        addMethodSetting(MethodType.RANDOM, new String[]{"random_num", "生成随机数"});
        addMethodSetting(MethodType.WEIGHT, new String[]{"weight_val", "权重随机值"});
        addMethodSetting(MethodType.MESSAGE, new String[]{"send_msg", "消息"});
        addMethodSetting(MethodType.BROAD_MSG, new String[]{"broad_msg", "消息公告"});
        addMethodSetting(MethodType.SEND_TITLE, new String[]{"send_title", "标题消息"});
        addMethodSetting(MethodType.BROAD_TITLE, new String[]{"broad_title", "标题公告"});
        addMethodSetting(MethodType.SYSTEM_OUT, new String[]{"system_out", "输出"});
        addMethodSetting(MethodType.PARSE_PAPI, new String[]{"parse_papi", "取变量"});
        addMethodSetting(MethodType.ROUND_NUM, new String[]{"round_num", "取整数"});
        addMethodSetting(MethodType.CHECK_ITEM, new String[]{"check_item", "检测物品"});
        addMethodSetting(MethodType.CONSUME_ITEM, new String[]{"consume_item", "消耗物品"});
        addMethodSetting(MethodType.COMMAND, new String[]{"execute_cmd", "执行指令"});
        addMethodSetting(MethodType.CHECK_PERMISSION, new String[]{"check_permission", "检测权限"});
        addMethodSetting(MethodType.PROGRESS_BAR, new String[]{"progress_bar", "生成进度条"});
        addMethodSetting(MethodType.FORMAT_DECIMAL, new String[]{"format_decimal", "保留小数位"});
        addMethodSetting(MethodType.CURRENT_TIME, new String[]{"current_time", "取当前时间"});
        addMethodSetting(MethodType.TAKE_VAULT, new String[]{"take_vault", "扣除金币"});
        addMethodSetting(MethodType.TAKE_POINTS, new String[]{"take_points", "扣除点券"});
        addMethodSetting(MethodType.SET_ITEM_NBT, new String[]{"set_nbt", "设置NBT"});
        addMethodSetting(MethodType.GET_ITEM_NBT, new String[]{"get_nbt", "获取NBT"});
        addMethodSetting(MethodType.EXECUTE_METHOD, new String[]{"execute_method", "执行方法"});
        addMethodSetting(MethodType.CONTAINS_CHECK_TEXT, new String[]{"contains", "是否包含"});
        addMethodSetting(MethodType.CHANCE, new String[]{"chance", "概率"});
        addMethodSetting(MethodType.CAST_MYTHIC_SKILL, new String[]{"mythic_skill", "释放MM技能"});
        addMethodSetting(MethodType.SPAWN_MYTHIC_MOB, new String[]{"mythic_mob", "生成MM实体"});
        addMethodSetting(MethodType.GET_ITEM_NAME, new String[]{"get_name", "获取物品名"});
        addMethodSetting(MethodType.GET_ITEM_LORE, new String[]{"get_lore", "获取物品lore"});
        addMethodSetting(MethodType.LOCATION, new String[]{"location", "创建坐标"});
        addMethodSetting(MethodType.GET_CORE_ITEM, new String[]{"get_core_slot", "取龙核槽位物品"});
        addMethodSetting(MethodType.SPAWN_GEM, new String[]{"spawn_gem_item", "生成宝石物品"});
        addMethodSetting(MethodType.EDIT_ITEM, new String[]{"edit_item", "编辑物品"});

        // Created after the list is filled; setup reads it when binding each method.
        methodHandler = new MethodHandler();
    }

    private void addMethodSetting(MethodType type, String[] tags) {
        this.methods.add(new Method(type, tags));
    }

    /**
     * Compiling once lets callers rerun the result. ScriptException is rethrown unchecked, so a
     * bad expression fails at the caller.
     */
    public CompiledScript compile(@NotNull String expression) {
        try {
            return this.engine.compile(expression);
        } catch (ScriptException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A new engine-scope Bindings per call keeps one caller's variables out of the next call. Any
     * exception is printed and null is returned, so null means either a failure or a script whose
     * value was null.
     */
    public Object eval(@NotNull String expression, Map<String, Object> varBindings) {
        Bindings bindings = this.engine.createBindings();
        // Skips putAll for an empty map, such as the one the single-argument overload passes.
        if (!varBindings.isEmpty()) {
            bindings.putAll(varBindings);
        }
        Object result = null;
        try {
            result = this.engine.eval(expression, bindings);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    public Object eval(@NotNull String expression) {
        return eval(expression, Collections.emptyMap());
    }

    public NashornScriptEngine getEngine() {
        return this.engine;
    }

    /**
     * Returns the field itself, so callers see and share the live list.
     */
    public List<Method> getMethods() {
        return this.methods;
    }

}
