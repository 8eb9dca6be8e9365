package com.jalvitra.shimi.comn.annotations

/**
 * Marks a function with a category.
 */
@MustBeDocumented
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class MethodCategory(val category: Int)
