package pers.floret.gemcraft.script.handler;

/**
 * @Description 脚本方法执行器
 * @Dependence None
 */
public interface MethodExecutor {

    /**
     * Arguments arrive positionally from scripts; each executor checks the count itself.
     */
    Object run(Object... args);

}
