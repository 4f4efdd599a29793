/*
 * Runtime-retained field annotation that names a plugin, with an optional version string (empty by
 * default) and a dependency flag (false by default).
 */
package pers.floret.gemcraft.util.hooks.hook;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 插件注入反射
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Hook {

    String value();

    String version() default "";

    boolean isDepend() default false;
}
