/*
 * Pairs a script MethodType with its tag array, which is stored and returned as given, without
 * copying.
 */
package pers.floret.gemcraft.script.method;

public class Method {
    private MethodType type;

    private String[] tags;

    public MethodType getType() {
        return type;
    }

    public String[] getTags() {
        return tags;
    }

    public Method(MethodType type, String[] tags) {
        this.type = type;
        this.tags = tags;
    }
}
