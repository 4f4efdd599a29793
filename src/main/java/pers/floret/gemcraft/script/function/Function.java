/*
 * Turns a script label into JavaScript, compiles it once on the plugin's shared script engine, and
 * runs it against bindings supplied by the caller. Before compiling, read rewrites method calls to
 * PREFIX names and rewrites val declarations. The constructor that takes funKey also wraps the
 * text in a function named funKey. run puts fresh engine-scope bindings in place and seeds them
 * from the caller's bindings. It then evaluates the compiled script, and for RETURNING it also
 * calls the function by funKey. Afterwards it copies every variable not starting with PREFIX back
 * to the caller.
 */
package pers.floret.gemcraft.script.function;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.script.Bindings;
import javax.script.CompiledScript;
import javax.script.ScriptContext;
import javax.script.ScriptException;

import org.jetbrains.annotations.Nullable;

import pers.floret.gemcraft.GemCraft;
import pers.floret.gemcraft.manager.ConfigManager;
import pers.floret.gemcraft.manager.ScriptManager;
import pers.floret.gemcraft.script.method.Method;
import pers.floret.gemcraft.util.StringReader;
import pers.floret.gemcraft.util.Strings;

/**
 * @Description 脚本函数对象
 * @Dependence JavaScript GemCraft ScriptManager Method
 */
public class Function {

    /**
     * Decides in run whether the compiled script is only evaluated (VOID) or is also called by
     * funKey to produce a result (RETURNING).
     */
    private final FunctionType type;

    /**
     * Stays null when the two-argument constructor is used.
     */
    private String funKey;

    private final String functionContent;

    private final CompiledScript compiledScript;

    private void debugLog(String str) {
        if (ConfigManager.getIns().isDebug()) System.out.println(str);
    }

    /**
     * read gives rewritten method calls names that start with this prefix, and run skips keys with
     * it when copying variables back.
     */
    private static final String PREFIX = "method_";

    public Function(FunctionType type, String funKey, String functionContent) {
        this.type = type;
        // The label is rewritten first and then wrapped as a declaration of a function named
        // funKey, so evaluating the script only defines the function and run must then call it by
        // name.
        functionContent = Strings.replace("function {0}() {{1}}", funKey, read(functionContent));
        this.funKey = funKey;
        this.functionContent = functionContent;
        try {
            ScriptManager scriptManager = GemCraft.getIns().getScriptManager();
            // The script is compiled only here and is reused on every run; a ScriptException
            // becomes an unchecked RuntimeException, so a bad label fails when the object is
            // built.
            compiledScript = scriptManager.getEngine().compile(functionContent);
        } catch (ScriptException e) {
            throw new RuntimeException(e);
        }
    }

    public Function(FunctionType type, String functionContent) {
        this.type = type;
        // With no function name, the rewritten label is compiled as top-level code, so evaluating
        // it runs it directly.
        functionContent = read(functionContent);
        this.functionContent = functionContent;
        try {
            ScriptManager scriptManager = GemCraft.getIns().getScriptManager();
            compiledScript = scriptManager.getEngine().compile(functionContent);
        } catch (ScriptException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 运行脚本方法
     *
     * @return 运行结果 仅返回 returning 类型 函数结果
     */
    public Object run(Bindings bindings) {
        long start = System.nanoTime();
        // Empty content returns true before any bindings are created or changed.
        if (Strings.isEmpty(functionContent)) return true;
        Object result = null;
        // 每次运行创建新的 Bindings 避免修改外部和其他脚本的 Bindings
        ScriptManager scriptManager = GemCraft.getIns().getScriptManager();
        Bindings varBindings = scriptManager.getEngine().createBindings();
        // The fresh map becomes the engine scope before putAll, so getBindings on the next line
        // returns it and the caller's values become script globals.
        scriptManager.getEngine().setBindings(varBindings, ScriptContext.ENGINE_SCOPE);
        scriptManager.getEngine().getBindings(ScriptContext.ENGINE_SCOPE).putAll(bindings);
        switch (type) {
            case RETURNING:
                try {
                    compiledScript.eval();
                    // The eval above only declares the function in the fresh scope; invokeFunction
                    // then calls it with no arguments, and its return value becomes result.
                    result = scriptManager.getEngine().invokeFunction(funKey);
                } catch (ScriptException | NoSuchMethodException e) {
                    throw new RuntimeException(e);
                }
                break;
            case VOID:
                try {
                    // VOID leaves result null, so run returns null.
                    compiledScript.eval();
                } catch (ScriptException e) {
                    throw new RuntimeException(e);
                }
                break;
        }
        debugLog("变量结果列表:");
        for (Map.Entry<String, Object> entry : varBindings.entrySet()) {
            // Every other engine-scope entry, including the caller's own inputs and any globals
            // the script assigned, is written back into the caller's bindings and overwrites keys
            // with the same name.
            if (entry.getKey().startsWith(PREFIX)) continue;
            debugLog(entry.getKey() + ":  " + entry.getValue());
            bindings.put(entry.getKey(), entry.getValue());
        }
        long end = System.nanoTime();
        // 统计脚本执行耗时 微秒
        debugLog(Strings.colors("脚本执行完成 耗时: &b" + (end - start) / 1000 + "us"));
        return result;
    }

    public String read(String scriptLabel) {
        StringReader methodReader = new StringReader(scriptLabel);
        // Each match is looked up through get, and only a found Method causes a replacement:
        // PREFIX plus the method's first tag plus .run. Because of this, every alias of a method
        // maps to one name.
        while (methodReader.hasNext("方法", "(")) {
            String match = methodReader.match("方法", "(");
            Method method = get(match);
            if (method != null) {
                String name = method.getTags()[0];
                scriptLabel = scriptLabel.replace(match, PREFIX + name + ".run");
            }
        }
        StringReader valReader = new StringReader(scriptLabel);
        // Each val declaration is rewritten through the reader until hasNext finds none left; the
        // rewritten text is then read back with getContent.
        while (valReader.hasNext("val")) {
            valReader.replace("val", "=", ";");
        }
        scriptLabel = valReader.getContent();
        return scriptLabel;
    }

    /**
     * 获取方法执行器
     *
     * @param match 方法名
     * @return 方法执行器
     */
    @Nullable
    private Method get(String match) {
        List<Method> methods = GemCraft.getIns().getScriptManager().getMethods();
        for (Method ms : methods) {
            // The lookup key is element 1 of the match split on dots, so a match with no dot
            // throws ArrayIndexOutOfBoundsException. The first Method that has an equal tag wins,
            // so the order of the list settles duplicates.
            if (Arrays.stream(ms.getTags()).anyMatch(r -> r.equals(match.split("\\.")[1]))) {
                return ms;
            }
        }
        return null;
    }

    public FunctionType getType() {
        return type;
    }

    public String getFunKey() {
        return funKey;
    }

    public String getFunctionContent() {
        return functionContent;
    }

    public CompiledScript getCompiledScript() {
        return compiledScript;
    }
}
