/*
 * String constants under gem-related names, kept in one place so all code that reads or writes gem
 * data uses identical key text.
 */
package pers.floret.gemcraft.util;

public class GemUtils {
    public static final String GEM_KEY = "gem_key";
    public static final String GEM_COLOR = "gem_color";
    public static final String GEM_AMOUNT = "gem_amount";
    public static final String GEM_LEVEL = "gem_level";
    public static final String GEM_VAR_DATA = "gem_var_data";
    public static final String GEM_ATTRIBUTES = "attributes";
    public static final String GEM_HASHCODE = "gem_hashcode";
}
