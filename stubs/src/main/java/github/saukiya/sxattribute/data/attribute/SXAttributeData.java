// Stand-in for SX-Attribute's github.saukiya.sxattribute.data.attribute.SXAttributeData (attribute values read from lore), so GemCraft can run without the real plug-in.
package github.saukiya.sxattribute.data.attribute;

import java.util.LinkedHashMap;
import java.util.Map;

public class SXAttributeData {
    private boolean valid = false;
    private final Map<Integer, SubAttribute> attributeMap = new LinkedHashMap<>();

    public SXAttributeData() {
        attributeMap.put(0, new SubAttribute("Lore"));
    }

    /** True when at least one line held an attribute. */
    public boolean isValid() {
        return valid;
    }

    public Map<Integer, SubAttribute> getAttributeMap() {
        return attributeMap;
    }

    /** Reads one lore line into every attribute kind; the data becomes valid when one of them took it. */
    public boolean loadLine(String line) {
        boolean read = false;
        for (SubAttribute sub : attributeMap.values()) read |= sub.loadAttribute(line);
        valid |= read;
        return read;
    }

    /** Adds the other data's values to this one. */
    public SXAttributeData add(SXAttributeData data) {
        if (data != null) {
            data.attributeMap.forEach((k, v) -> attributeMap.computeIfAbsent(k, i -> new SubAttribute(v.getName())).addAttribute(v));
            valid |= data.valid;
        }
        return this;
    }

    /** Stand-in extra: the summed values of every attribute kind, by attribute name. */
    public Map<String, Double> getValues() {
        Map<String, Double> all = new LinkedHashMap<>();
        for (SubAttribute sub : attributeMap.values()) sub.getValues().forEach((k, v) -> all.merge(k, v, Double::sum));
        return all;
    }
}
