/*
 * Small null checks and conditional pickers: selectValue calls choose directly, while selectLazy
 * goes through pickBranch, which then calls choose.
 */
package com.jalvitra.shimi.comn.ext

object ConditionUtils {
    /**
     * Returns true when no argument is non-null, so an empty argument list also gives true.
     */
    fun allNull(vararg objs: Any?): Boolean {
        val validObjs = objs.filter { it != null }
        return validObjs.isEmpty()
    }

    /**
     * 根据条件函数的结果选择返回基础对象，不进行空值检查
     */
    inline fun <T> selectValue(conditionFunc: () -> Boolean, valueIfTrue: T, valueIfFalse: T): T {
        return choose(conditionFunc(), valueIfTrue, valueIfFalse)
    }

    /**
     * 先执行条件函数，再交给pickBranch处理；两个操作函数都会被执行
     */
    inline fun <T> selectLazy(
        conditionFunc: () -> Boolean,
        functionToInvokeIfTrue: () -> T,
        functionToInvokeIfFalse: () -> T
    ): T {
        // pickBranch invokes both functions, so the side effects of both occur even though only
        // one result is kept.
        return pickBranch(conditionFunc(), functionToInvokeIfTrue, functionToInvokeIfFalse)
    }

    /**
     * 条件分支处理函数，先执行两个操作函数，
     * 然后调用choose函数根据布尔条件选择其中一个结果
     */
    inline fun <T> pickBranch(
        boolExpr: Boolean,
        functionToInvokeIfTrue: () -> T,
        functionToInvokeIfFalse: () -> T
    ): T {
        // Both functions run first, the true-branch one before the false-branch one, whatever
        // boolExpr is.
        return choose(
            boolExpr,
            functionToInvokeIfTrue.invoke(),
            functionToInvokeIfFalse.invoke()
        )
    }

    /**
     * 判断两个对象是否都为空
     *
     * @param o1 待判断的第一个对象
     * @param o2 待判断的第二个对象
     * @return 如果两个对象都为空则返回true，否则返回false
     */
    fun bothNull(o1: Any?, o2: Any?): Boolean {
        return o1 == null && o2 == null
    }

    /**
     * 根据布尔值动态选择返回基础对象
     *
     * @param condition 用于判断选择条件的布尔值
     * @param valueIfTrue 当condition为true时返回的值
     * @param valueIfFalse 当condition为false时返回的值
     * @return 根据condition选择valueIfTrue或valueIfFalse之一
     */
    fun <T> choose(condition: Boolean, valueIfTrue: T, valueIfFalse: T): T {
        return if (condition) valueIfTrue else valueIfFalse
    }

    /**
     * True only when exactly one argument is null: (null, 1) gives true, while (null, null) and
     * (1, 2) give false.
     */
    fun exactlyOneNull(a: Any?, b: Any?): Boolean {
        return (a == null && b != null) || (a != null && b == null)
    }
}
