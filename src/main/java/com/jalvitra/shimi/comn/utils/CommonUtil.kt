package com.jalvitra.shimi.comn.utils

import androidx.lifecycle.ViewModel
import java.lang.reflect.ParameterizedType

/**
 * 反射工具
 */
object CommonUtil {

    /**
     * The view model class given as type argument on the generic superclass chain of obj, e.g.
     * the VM of a BaseVMActivity<VM> subclass; without a ViewModel argument, the first class one.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getClass(obj: Any): Class<T> {
        var type = obj.javaClass.genericSuperclass
        var clazz: Class<*>? = obj.javaClass.superclass
        while (type != null) {
            if (type is ParameterizedType) {
                val classes = type.actualTypeArguments.filterIsInstance<Class<*>>()
                val found = classes.firstOrNull { ViewModel::class.java.isAssignableFrom(it) }
                    ?: classes.firstOrNull()
                if (found != null) return found as Class<T>
            }
            type = clazz?.genericSuperclass
            clazz = clazz?.superclass
        }
        throw IllegalArgumentException("No type argument found on ${obj.javaClass.name}")
    }
}
