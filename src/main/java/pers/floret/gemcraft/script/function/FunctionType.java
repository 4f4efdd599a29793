package pers.floret.gemcraft.script.function;

/**
 * @Description 脚本函数的返回类型
 * @Dependence None
 */
public enum FunctionType {

    /**
     * 有返回值的类型
     */
    RETURNING,

    /**
     * 无返回值类型
     */
    VOID
}
