// Stand-in for SX-Attribute's github.saukiya.sxattribute.data.attribute.SubAttribute (one attribute kind that reads lore lines), so GemCraft can run without the real plug-in.
package github.saukiya.sxattribute.data.attribute;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in has one kind, which reads any line "name: number" (also "name：number",
 * "name +number", "name number%"), colour codes stripped, and adds the number under that name.
 */
public class SubAttribute {
    private static final Pattern COLOUR = Pattern.compile("[§&][0-9A-Fa-fK-Ok-oRrXx]");
    private static final Pattern LINE = Pattern.compile("^\\s*(.*?\\S)\\s*(?:[:：]\\s*|\\s+)([+-]?\\d+(?:\\.\\d+)?)\\s*%?\\s*$");
    private final String name;
    private final Map<String, Double> values = new LinkedHashMap<>();

    public SubAttribute(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Reads the line; true when it held an attribute. */
    public boolean loadAttribute(String lore) {
        Matcher m = LINE.matcher(COLOUR.matcher(lore).replaceAll(""));
        if (!m.matches()) return false;
        values.merge(m.group(1), Double.parseDouble(m.group(2)), Double::sum);
        return true;
    }

    void addAttribute(SubAttribute other) {
        other.values.forEach((k, v) -> values.merge(k, v, Double::sum));
    }

    /** Stand-in extra: the values read, by attribute name. */
    public Map<String, Double> getValues() {
        return new LinkedHashMap<>(values);
    }
}
