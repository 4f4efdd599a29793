// Stand-in for Bukkit 1.12's org.bukkit.plugin.PluginDescriptionFile: a plug-in's plugin.yml (name, version, main,
// description, authors, prefix, depend, softdepend, loadbefore, commands), read with SnakeYAML.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/**
 * Reads only the keys listed above. Unlike Bukkit, it ignores permissions, default-permission and
 * load, and has no save(Writer) to write the description back out.
 */
public final class PluginDescriptionFile {
    private static final Pattern VALID_NAME = Pattern.compile("^[A-Za-z0-9 _.-]+$");

    private String name;
    private String main;
    private String version;
    private String description;
    private String website;
    private String prefix;
    private List<String> authors = Collections.emptyList();
    private List<String> depend = Collections.emptyList();
    private List<String> softDepend = Collections.emptyList();
    private List<String> loadBefore = Collections.emptyList();
    private Map<String, Map<String, Object>> commands = Collections.emptyMap();

    public PluginDescriptionFile(InputStream stream) throws InvalidDescriptionException {
        loadMap(asMap(yaml().load(stream)));
    }

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        this.name = pluginName.replace(' ', '_');
        this.version = pluginVersion;
        this.main = mainClass;
    }

    private static Yaml yaml() {
        return new Yaml(new SafeConstructor(new LoaderOptions()));
    }

    private static Map<?, ?> asMap(Object object) throws InvalidDescriptionException {
        if (object instanceof Map) return (Map<?, ?>) object;
        throw new InvalidDescriptionException(object + " is not properly structured.");
    }

    private void loadMap(Map<?, ?> map) throws InvalidDescriptionException {
        Object n = map.get("name");
        if (n == null) throw new InvalidDescriptionException("name is not defined");
        name = n.toString();
        if (!VALID_NAME.matcher(name).matches()) throw new InvalidDescriptionException("name '" + name + "' contains invalid characters.");
        name = name.replace(' ', '_');
        Object v = map.get("version");
        if (v == null) throw new InvalidDescriptionException("version is not defined");
        version = v.toString();
        Object m = map.get("main");
        if (m == null) throw new InvalidDescriptionException("main is not defined");
        main = m.toString();
        if (main.startsWith("org.bukkit.")) throw new InvalidDescriptionException("main may not be within the org.bukkit namespace");

        Object c = map.get("commands");
        if (c != null) {
            Map<String, Map<String, Object>> cmds = new LinkedHashMap<>();
            for (Map.Entry<?, ?> command : asMap(c).entrySet()) {
                Map<String, Object> values = new LinkedHashMap<>();
                if (command.getValue() != null) {
                    for (Map.Entry<?, ?> e : asMap(command.getValue()).entrySet()) {
                        if (e.getValue() instanceof Iterable) {
                            List<Object> list = new ArrayList<>();
                            for (Object o : (Iterable<?>) e.getValue()) list.add(o);
                            values.put(e.getKey().toString(), Collections.unmodifiableList(list));
                        } else if (e.getValue() != null) {
                            values.put(e.getKey().toString(), e.getValue());
                        }
                    }
                }
                cmds.put(command.getKey().toString(), Collections.unmodifiableMap(values));
            }
            commands = Collections.unmodifiableMap(cmds);
        }
        depend = stringList(map.get("depend"), "depend");
        // softdepend and loadbefore are parsed, checked and stored, but this stub has no
        // getSoftDepend or getLoadBefore as Bukkit does, so here their only effect is the
        // wrong-type exception.
        softDepend = stringList(map.get("softdepend"), "softdepend");
        loadBefore = stringList(map.get("loadbefore"), "loadbefore");
        if (map.get("website") != null) website = map.get("website").toString();
        if (map.get("description") != null) description = map.get("description").toString();
        if (map.get("prefix") != null) prefix = map.get("prefix").toString();
        List<String> auth = new ArrayList<>();
        if (map.get("author") != null) auth.add(map.get("author").toString());
        for (String a : stringList(map.get("authors"), "authors")) auth.add(a);
        authors = Collections.unmodifiableList(auth);
    }

    private static List<String> stringList(Object value, String key) throws InvalidDescriptionException {
        if (value == null) return Collections.emptyList();
        if (!(value instanceof Iterable)) throw new InvalidDescriptionException(key + " is of wrong type");
        List<String> list = new ArrayList<>();
        for (Object o : (Iterable<?>) value) list.add(key.equals("authors") ? o.toString() : o.toString().replace(' ', '_'));
        return Collections.unmodifiableList(list);
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public String getDescription() {
        return description;
    }

    public String getWebsite() {
        return website;
    }

    public List<String> getAuthors() {
        return authors;
    }

    public List<String> getDepend() {
        return depend;
    }

    public String getPrefix() {
        return prefix;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return commands;
    }

    public String getFullName() {
        return name + " v" + version;
    }
}
