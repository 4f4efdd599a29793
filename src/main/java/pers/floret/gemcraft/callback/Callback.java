/*
 * Callback taking one value of type T and returning nothing.
 */
package pers.floret.gemcraft.callback;

public interface Callback<T> {
    void apply(T t);
}
